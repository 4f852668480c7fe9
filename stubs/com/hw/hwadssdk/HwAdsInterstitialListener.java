/* Stand-in for the HwAds ad network's interstitial callbacks (the network can't be had here). */
package com.hw.hwadssdk;

public interface HwAdsInterstitialListener {
    void onInterstitialLoaded();

    void onInterstitialFailed();

    void onInterstitialShown();

    void onInterstitialDismissed(boolean isDismissed);

    void onInterstitialClicked();
}
