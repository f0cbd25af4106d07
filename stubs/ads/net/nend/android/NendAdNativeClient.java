// Stand-in for the nend ad SDK (net.nend.android), which no registry serves: the native ad client,
// which answers every request at once with a blank ad.
package net.nend.android;

import android.content.Context;

public class NendAdNativeClient {

    public enum NendError { FAILED_AD_REQUEST }

    public interface Callback {
        void onSuccess(NendAdNative ad);

        void onFailure(NendError nendError);
    }

    public NendAdNativeClient(Context context, int spotId, String apiKey) {
    }

    public void loadAd(Callback callback) {
        callback.onSuccess(new NendAdNative());
    }
}
