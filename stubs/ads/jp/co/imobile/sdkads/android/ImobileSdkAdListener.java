// Stand-in for the i-mobile ad SDK (jp.co.imobile.sdkads.android), which no registry serves: the
// listener, whose every callback does nothing unless overridden.
package jp.co.imobile.sdkads.android;

import android.graphics.Bitmap;

import java.util.List;

public abstract class ImobileSdkAdListener {

    public void onAdShowCompleted() {
    }

    public void onAdCloseCompleted() {
    }

    public void onFailed(FailNotificationReason reason) {
    }

    public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> dataList) {
    }

    public void onNativeAdImageReciveCompleted(Bitmap bitmap) {
    }
}
