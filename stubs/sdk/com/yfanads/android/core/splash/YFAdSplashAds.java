// Stand-in for the YiFan ads SDK: YFAdSplashAds. loadOnly on a known slot (SDK initialised) reports
// onAdSuccess and keeps the ad's eCPM, else onAdFailed; showAds puts a placeholder of the set
// height in the container, which reports onAdExposure once on a window and closes itself at the end
// of its countdown (onAdClosed); "跳过" closes it at once, a click reports onAdClicked, and coming
// back from the clicked landing page (onActivityResult) closes it.
package com.yfanads.android.core.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yfanads.android.YFStandIn;

import standin.ads.SplashRun;
import standin.ads.StandInAds;

public class YFAdSplashAds {
    private final YFSplashListener listener;
    private int height;
    private boolean loaded;
    private boolean clicked;
    private long ecpm;
    private SplashRun run;

    public YFAdSplashAds(Activity activity, YFSplashListener listener) {
        this.listener = listener;
    }

    public void setHeight(int heightPx) {
        this.height = heightPx;
    }

    public void loadOnly(String slotId) {
        YFStandIn.load(slotId, () -> false, listener::onAdFailed, () -> {
            ecpm = StandInAds.ecpm(slotId);
            loaded = true;
            listener.onAdSuccess();
        });
    }

    public long getEcpm() {
        return ecpm;
    }

    public void showAds(Activity activity, ViewGroup container) {
        if (!loaded) {
            return;
        }
        loaded = false;
        clicked = false;
        FrameLayout ad = StandInAds.placeholder(activity, YFStandIn.COLOR, YFStandIn.label(), 0, height, v -> {
            clicked = true;
            listener.onAdClicked();
        }, null);
        run = new SplashRun(StandInAds.SPLASH_MILLIS, listener::onAdExposure, null, () -> {
            StandInAds.remove(ad);
            listener.onAdClosed();
        });
        run.start(ad);
        container.addView(ad);
    }

    public void onActivityResult(int requestCode, int resultCode) {
        if (clicked && run != null) {
            run.dismiss();
        }
    }
}
