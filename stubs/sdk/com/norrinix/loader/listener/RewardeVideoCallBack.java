// Stand-in for the Norrinix/Reaper ads SDK: RewardeVideoCallBack (name as the SDK spells it), one
// loaded reward video. showRewardedVideoAd puts a full-screen placeholder over the activity
// (onAdShow) whose "video" plays for a while, then onVideoComplete and onRewardVerify(true, 1,
// "reward"); its "×" closes it (onSkippedVideo first when the video had not ended, then onAdClose),
// a click reports onAdVideoBarClick. Loaded is true from the load until it is shown.
package com.norrinix.loader.listener;

import android.app.Activity;
import android.view.View;

import com.norrinix.loader.ReaperAdSDK;

import standin.ads.StandInAds;

public class RewardeVideoCallBack {
    private final RewardedVideoAdListener listener;
    private boolean loaded = true;

    public RewardeVideoCallBack(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isRewardedVideoAdLoaded() {
        return loaded;
    }

    public void showRewardedVideoAd(Activity activity) {
        if (!loaded) {
            listener.onAdShowError("the video was shown already");
            return;
        }
        loaded = false;
        boolean[] complete = new boolean[1];
        View[] shown = new View[1];
        Runnable end = () -> {
            complete[0] = true;
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward");
        };
        shown[0] = StandInAds.overlay(activity, ReaperAdSDK.COLOR, ReaperAdSDK.LABEL, v -> listener.onAdVideoBarClick(), v -> {
            StandInAds.cancel(end);
            StandInAds.remove(shown[0]);
            if (!complete[0]) listener.onSkippedVideo();
            listener.onAdClose();
        });
        listener.onAdShow();
        StandInAds.postDelayed(end, StandInAds.VIDEO_MILLIS);
    }
}
