// Stand-in for the Wangmai ads SDK: XAdSplashListener, the events of a splash ad.
package com.wangmai.common.Ilistener;

public interface XAdSplashListener {
    void onAdRequest();

    void onNoAd(String reason);

    void onExposure();

    void onClick();

    void onAdDismissed();

    void onAdZoomOut();

    void onAdZoomOutClick();

    void onAdZoomOutDismissed();
}
