// Stand-in for the YiFan ads SDK: YFAdInterstitialAds. loadOnly on a known slot (SDK initialised)
// reports onAdSuccess and keeps the ad's eCPM, else onAdFailed; showAds puts a full-screen
// placeholder over the activity (onAdExposure), a click reports onAdClicked, its "×" onAdClosed.
// destroy() stops all reports.
package com.yfanads.android.core.inter;

import android.app.Activity;
import android.view.View;

import com.yfanads.android.YFStandIn;

import standin.ads.StandInAds;

public class YFAdInterstitialAds {
    private final YFInterstitialListener listener;
    private boolean loaded;
    private boolean destroyed;
    private long ecpm;

    public YFAdInterstitialAds(Activity activity, YFInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadOnly(String slotId) {
        YFStandIn.load(slotId, () -> destroyed, listener::onAdFailed, () -> {
            ecpm = StandInAds.ecpm(slotId);
            loaded = true;
            listener.onAdSuccess();
        });
    }

    public long getEcpm() {
        return ecpm;
    }

    public void showAds(Activity activity) {
        if (!loaded || destroyed) {
            return;
        }
        loaded = false;
        View[] shown = new View[1];
        shown[0] = StandInAds.overlay(activity, YFStandIn.COLOR, YFStandIn.label(), v -> {
            if (!destroyed) listener.onAdClicked();
        }, v -> {
            StandInAds.remove(shown[0]);
            if (!destroyed) listener.onAdClosed();
        });
        listener.onAdExposure();
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
