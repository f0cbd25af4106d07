/*
 * Carries the ad setup: whether movie ads are on, which network serves banners and native ads, and
 * the movie ad type; all three are set once by the constructor and only read afterwards.
 */
package com.nordavex.android.diagnosis.butler;

public class AdStateSet {

    private boolean isMovieEnable;
    private AdvertisingType myAdvertising;
    private MovieAdType myMovieAd;

    public boolean getIsMovieEnable() {
        return isMovieEnable;
    }

    public AdvertisingType getMyAdvertising() {
        return myAdvertising;
    }

    public MovieAdType getMyMovieAd() {
        return myMovieAd;
    }

    public AdStateSet(boolean isMovieEnable, AdvertisingType myAdvertising, MovieAdType myMovieAd) {
        this.isMovieEnable = isMovieEnable;
        this.myAdvertising = myAdvertising;
        this.myMovieAd = myMovieAd;
    }

}
