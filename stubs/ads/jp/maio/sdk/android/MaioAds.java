// Stand-in for the maio movie ad SDK (jp.maio.sdk.android), which no registry serves: once
// initialised it can always show, and a shown movie closes at once through the listener.
package jp.maio.sdk.android;

import android.app.Activity;

public class MaioAds {

    private static volatile boolean initialized = false;
    private static MaioAdsListener listener;

    public static void setAdTestMode(boolean testMode) {
    }

    public static void setMaioAdsListener(MaioAdsListener maioAdsListener) {
        listener = maioAdsListener;
    }

    public static void init(Activity activity, String mediaId, MaioAdsListener maioAdsListener) {
        listener = maioAdsListener;
        initialized = true;
    }

    public static boolean canShow(String zoneId) {
        return initialized;
    }

    public static void show(String zoneId) {
        if (initialized && listener != null) listener.onClosedAd(zoneId);
    }
}
