// Stand-in for the YiFan ads SDK: YFBannerListener, the events of a banner ad.
package com.yfanads.android.core.banner;

import com.yfanads.android.model.YFAdError;

public interface YFBannerListener {
    void onAdSuccess();

    void onAdFailed(YFAdError error);

    void onAdRenderFailed();

    void onAdExposure();

    void onAdClicked();

    void onAdClosed();
}
