// Stand-in for the Huawei HMS Ads SDK: SplashAdDisplayListener, the show and click events of a splash ad.
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
