// Stand-in for the maio movie ad SDK (jp.maio.sdk.android), which no registry serves.
package jp.maio.sdk.android;

public interface MaioAdsListener {

    void onClosedAd(String zoneId);
}
