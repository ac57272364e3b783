// Stand-in for the YiFan ads SDK: YFRewardVideoListener, the events of a reward video ad.
package com.yfanads.android.core.reward;

import com.yfanads.android.model.YFAdError;

public interface YFRewardVideoListener {
    void onAdSuccess();

    void onAdFailed(YFAdError error);

    void onAdRenderFailed();

    void onVideoCached();

    void onVideoCacheFailed();

    void onAdExposure();

    void onAdClicked();

    void onVideoSkip();

    void onVideoComplete();

    void onRewardServerInf(YFRewardServerCallBackInf serverCallBackInf);

    void onAdClosed();
}
