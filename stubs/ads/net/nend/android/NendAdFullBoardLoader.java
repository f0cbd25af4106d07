// Stand-in for the nend ad SDK (net.nend.android), which no registry serves: the full-board loader,
// which answers every request at once with a blank board.
package net.nend.android;

import android.content.Context;

public class NendAdFullBoardLoader {

    public enum FullBoardAdError { FAILED_AD_REQUEST }

    public interface Callback {
        void onSuccess(NendAdFullBoard ad);

        void onFailure(FullBoardAdError error);
    }

    public NendAdFullBoardLoader(Context context, int spotId, String apiKey) {
    }

    public void loadAd(Callback callback) {
        callback.onSuccess(new NendAdFullBoard());
    }
}
