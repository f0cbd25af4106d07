// Stand-in for the nend ad SDK (net.nend.android), which no registry serves: the banner listener.
package net.nend.android;

public interface NendAdListener {

    void onReceiveAd(NendAdView nendAdView);

    void onFailedToReceiveAd(NendAdView nendAdView);

    void onClick(NendAdView nendAdView);

    void onDismissScreen(NendAdView nendAdView);
}
