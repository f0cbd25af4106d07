// Stand-in for the nend ad SDK (net.nend.android), which no registry serves: a banner that is a
// blank view, filled at once with no network.
package net.nend.android;

import android.content.Context;
import android.view.View;

public class NendAdView extends View {

    private NendAdListener listener;

    public NendAdView(Context context, int spotId, String apiKey, boolean adjustSize) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (320 * density));
        setMinimumHeight((int) (50 * density));
    }

    public void setListener(NendAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) listener.onReceiveAd(this);
    }
}
