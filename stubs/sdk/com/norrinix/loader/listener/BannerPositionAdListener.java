// Stand-in for the Norrinix/Reaper ads SDK: BannerPositionAdListener, the events of banner and
// template ads.
package com.norrinix.loader.listener;

import java.util.List;

public interface BannerPositionAdListener {
    void onBannerPositionAdLoaded(List<? extends BannerPositionAdCallBack> ads);

    void onFailed(String requestId, String errMsg);

    void onRenderSuccess(BannerPositionAdCallBack ad);

    void onRenderFail(BannerPositionAdCallBack ad, String errMsg, int code);

    void onAdShow(BannerPositionAdCallBack ad);

    void onAdClicked(BannerPositionAdCallBack ad);

    void onDislike(BannerPositionAdCallBack ad, String value);
}
