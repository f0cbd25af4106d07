// Stand-in for the i-mobile ad SDK (jp.co.imobile.sdkads.android), which no registry serves. Every
// spot is filled at once with no network: an inline spot with a blank view in its container, a
// native spot with one blank ad, a full-screen spot that counts as shown and closes at once.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImobileSdkAd {

    private static final Map<String, ImobileSdkAdListener> listeners = new HashMap<>();

    public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
        listeners.remove(spotId);
    }

    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
        listeners.remove(spotId);
    }

    public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
        listeners.put(spotId, listener);
    }

    public static void start(String spotId) {
    }

    public static void showAd(Activity activity, String spotId, ViewGroup container, boolean adjustSize) {
        float density = activity.getResources().getDisplayMetrics().density;
        container.addView(new View(activity), new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density)));
        ImobileSdkAdListener listener = listeners.get(spotId);
        if (listener != null) listener.onAdShowCompleted();
    }

    public static void showAd(Activity activity, String spotId) {
        ImobileSdkAdListener listener = listeners.get(spotId);
        if (listener == null) return;
        listener.onAdShowCompleted();
        listener.onAdCloseCompleted();
    }

    public static void getNativeAdData(Activity activity, String spotId, ImobileSdkAdListener listener) {
        listener.onNativeAdDataReciveCompleted(Collections.singletonList(new ImobileSdkAdsNativeAdData()));
        listener.onAdShowCompleted();
    }
}
