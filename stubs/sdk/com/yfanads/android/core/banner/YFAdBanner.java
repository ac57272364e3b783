// Stand-in for the YiFan ads SDK: YFAdBanner. loadOnly on a known slot (SDK initialised) reports
// onAdSuccess, else onAdFailed; showAds puts a placeholder of the accepted size (layout values:
// -1/-2 fill the container's width, a banner height of 60dp) in the container, which reports
// onAdExposure once on a window, onAdClicked on a click, and onAdClosed on its "×".
package com.yfanads.android.core.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.yfanads.android.YFStandIn;

import standin.ads.StandInAds;

public class YFAdBanner {
    private final YFBannerListener listener;
    private int width;
    private int height;
    private boolean loaded;

    public YFAdBanner(Activity activity, YFBannerListener listener) {
        this.listener = listener;
    }

    public void setViewAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void loadOnly(String slotId) {
        YFStandIn.load(slotId, () -> false, listener::onAdFailed, () -> {
            loaded = true;
            listener.onAdSuccess();
        });
    }

    public void showAds(Activity activity, ViewGroup container) {
        if (!loaded) {
            return;
        }
        loaded = false;
        View[] ad = new View[1];
        ad[0] = StandInAds.placeholder(activity, YFStandIn.COLOR, YFStandIn.label(), width,
                height > 0 ? height : StandInAds.dp(activity, 60), v -> listener.onAdClicked(), v -> {
                    StandInAds.remove(ad[0]);
                    listener.onAdClosed();
                });
        StandInAds.whenAttached(ad[0], listener::onAdExposure);
        container.addView(ad[0]);
    }
}
