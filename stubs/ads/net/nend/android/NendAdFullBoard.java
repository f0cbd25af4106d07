// Stand-in for the nend ad SDK (net.nend.android), which no registry serves: a full-board ad that
// counts as shown and closes at once.
package net.nend.android;

import android.app.Activity;

public class NendAdFullBoard {

    public interface FullBoardAdListener {
        void onShowAd(NendAdFullBoard ad);

        void onDismissAd(NendAdFullBoard ad);

        void onClickAd(NendAdFullBoard ad);
    }

    private FullBoardAdListener listener;

    public void setAdListener(FullBoardAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (listener == null) return;
        listener.onShowAd(this);
        listener.onDismissAd(this);
    }
}
