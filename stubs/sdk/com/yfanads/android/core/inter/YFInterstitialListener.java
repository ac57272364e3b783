// Stand-in for the YiFan ads SDK: YFInterstitialListener, the events of a interstitial ad.
package com.yfanads.android.core.inter;

import com.yfanads.android.model.YFAdError;

public interface YFInterstitialListener {
    void onAdSuccess();

    void onAdFailed(YFAdError error);

    void onAdRenderFailed();

    void onAdExposure();

    void onAdClicked();

    void onAdClosed();
}
