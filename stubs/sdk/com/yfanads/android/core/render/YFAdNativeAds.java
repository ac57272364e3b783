// Stand-in for the YiFan ads SDK: YFAdNativeAds (self-rendered). loadOnly on a known slot (SDK
// initialised) reports onAdSuccess(), else onAdFailed; showAds hands the asked number of ads
// (YFNativeAd, image material) to onAdSuccess(list). destroy() stops all reports.
package com.yfanads.android.core.render;

import android.app.Activity;

import com.yfanads.android.core.render.api.YFNativeAd;
import com.yfanads.android.YFStandIn;

import java.util.ArrayList;
import java.util.List;

import standin.ads.StandInAds;

public class YFAdNativeAds {
    private final YFNativeListener listener;
    private int count = 1;
    private String slotId;
    private boolean loaded;
    private boolean destroyed;

    public YFAdNativeAds(Activity activity, YFNativeListener listener) {
        this.listener = listener;
    }

    public void setAdsNumbers(int count) {
        this.count = Math.max(1, count);
    }

    public void loadOnly(String slotId) {
        YFStandIn.load(slotId, () -> destroyed, listener::onAdFailed, () -> {
            this.slotId = slotId;
            loaded = true;
            listener.onAdSuccess();
        });
    }

    public void showAds(Activity activity) {
        if (!loaded || destroyed) {
            return;
        }
        loaded = false;
        List<YFNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(new YFNativeAd(slotId, StandInAds.ecpm(slotId)));
        }
        StandInAds.post(() -> {
            if (!destroyed) listener.onAdSuccess(ads);
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
