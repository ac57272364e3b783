// Stand-in for the BeiZi ads SDK: InterstitialAdListener, the events of an interstitial ad.
package com.beizi.fusion;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdFailed(int errorCode);

    void onAdClosed();

    void onAdClick();
}
