// Stand-in for the Norrinix/Reaper ads SDK: RewardedVideoAdListener, the events of reward video ads.
package com.norrinix.loader.listener;

public interface RewardedVideoAdListener {
    void onRewardVideoAdLoad(RewardeVideoCallBack ad);

    void onRewardVideoCached();

    void onFailed(String requestId, String errMsg);

    void onAdShow();

    void onAdShowError(String errMsg);

    void onAdVideoBarClick();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onAdClose();
}
