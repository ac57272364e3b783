// Stand-in for the Huawei HMS Ads SDK: SplashView. A load of a known slot fills the view with a
// full-size placeholder and reports onAdLoaded, then onAdShowed once the view is on a window; a
// click reports onAdClick; "跳过" or the end of the countdown reports onAdDismissed. An unknown or
// empty slot reports onAdFailedToLoad. destroyView stops the countdown and empties the view.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HmsStandIn;

import standin.ads.SplashRun;
import standin.ads.StandInAds;

public class SplashView extends FrameLayout {
    private SplashAdDisplayListener displayListener;
    private int audioFocusType;
    private SplashRun run;

    public SplashView(Context context) {
        super(context);
    }

    public void setAudioFocusType(int audioFocusType) {
        this.audioFocusType = audioFocusType;
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        StandInAds.post(() -> {
            if (StandInAds.refusal(adId) != null) {
                listener.onAdFailedToLoad(StandInAds.errorCode(adId));
                return;
            }
            FrameLayout ad = StandInAds.placeholder(getContext(), HmsStandIn.COLOR, HmsStandIn.LABEL, 0, 0,
                    v -> {
                        if (displayListener != null) displayListener.onAdClick();
                    }, null);
            if (run != null) run.cancel();
            run = new SplashRun(StandInAds.SPLASH_MILLIS,
                    () -> {
                        if (displayListener != null) displayListener.onAdShowed();
                    }, null, listener::onAdDismissed);
            run.start(ad);
            removeAllViews();
            addView(ad);
            listener.onAdLoaded();
        });
    }

    public void destroyView() {
        if (run != null) run.cancel();
        removeAllViews();
    }

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
