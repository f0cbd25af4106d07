// Stand-in for the i-mobile ad SDK (jp.co.imobile.sdkads.android), which no registry serves: a
// native ad with empty text and a plain bitmap.
package jp.co.imobile.sdkads.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class ImobileSdkAdsNativeAdData {

    public String getDescription() {
        return "";
    }

    public void getAdImage(Context context, ImobileSdkAdListener listener) {
        listener.onNativeAdImageReciveCompleted(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
    }

    public void setClickEvent(View view) {
    }
}
