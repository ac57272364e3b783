// Stand-in for the YiFan ads SDK: YFAdRewardAds. loadOnly on a known slot (SDK initialised) reports
// onAdSuccess then onVideoCached, else onAdFailed; showAds puts a full-screen placeholder over the
// activity (onAdExposure) whose "video" plays for a while, then onVideoComplete and
// onRewardServerInf (the reward); its "×" closes it (onVideoSkip first when the video had not
// ended), a click reports onAdClicked.
package com.yfanads.android.core.reward;

import android.app.Activity;
import android.view.View;

import com.yfanads.android.YFStandIn;

import standin.ads.StandInAds;

public class YFAdRewardAds {
    private final YFRewardVideoListener listener;
    private final String userId;
    private int orientation;
    private boolean loaded;

    public YFAdRewardAds(Activity activity, YFRewardVideoListener listener, String userId) {
        this.listener = listener;
        this.userId = userId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void loadOnly(String slotId) {
        YFStandIn.load(slotId, () -> false, listener::onAdFailed, () -> {
            loaded = true;
            listener.onAdSuccess();
            listener.onVideoCached();
        });
    }

    public void showAds(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        boolean[] complete = new boolean[1];
        View[] shown = new View[1];
        Runnable end = () -> {
            complete[0] = true;
            listener.onVideoComplete();
            listener.onRewardServerInf(new YFRewardServerCallBackInf());
        };
        shown[0] = StandInAds.overlay(activity, YFStandIn.COLOR, YFStandIn.label(), v -> listener.onAdClicked(), v -> {
            StandInAds.cancel(end);
            StandInAds.remove(shown[0]);
            if (!complete[0]) listener.onVideoSkip();
            listener.onAdClosed();
        });
        listener.onAdExposure();
        StandInAds.postDelayed(end, StandInAds.VIDEO_MILLIS);
    }
}
