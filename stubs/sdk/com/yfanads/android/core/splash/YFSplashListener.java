// Stand-in for the YiFan ads SDK: YFSplashListener, the events of a splash ad.
package com.yfanads.android.core.splash;

import com.yfanads.android.model.YFAdError;

public interface YFSplashListener {
    void onAdSuccess();

    void onAdFailed(YFAdError error);

    void onAdRenderFailed();

    void onAdExposure();

    void onAdClicked();

    void onAdClosed();
}
