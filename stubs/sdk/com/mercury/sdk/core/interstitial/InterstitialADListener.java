// Stand-in for the Mercury ads SDK: InterstitialADListener, the events of an interstitial ad.
package com.mercury.sdk.core.interstitial;

import com.mercury.sdk.util.ADError;

public interface InterstitialADListener {
    void onADReceive();

    void onNoAD(ADError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
