// Stand-in for the nend ad SDK (net.nend.android), which no registry serves: a native ad with
// empty text and a plain bitmap.
package net.nend.android;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

public class NendAdNative {

    public enum AdvertisingExplicitly {
        PR("PR");

        private final String text;

        AdvertisingExplicitly(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFailure(Exception e);
    }

    public String getContentText() {
        return "";
    }

    public void downloadAdImage(Callback callback) {
        callback.onSuccess(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
    }

    public void activate(View adView, TextView prText) {
    }
}
