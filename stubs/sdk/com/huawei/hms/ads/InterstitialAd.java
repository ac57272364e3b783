// Stand-in for the Huawei HMS Ads SDK: InterstitialAd. A load of a known slot reports onAdLoaded;
// show() puts a full-screen placeholder over the activity (opened, impression), a click on it
// reports onAdClicked and its "×" closes it (onAdClosed).
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.ads.StandInAds;

public class InterstitialAd {
    private String adId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdParam adParam) {
        final String slot = adId;
        StandInAds.post(() -> {
            AdListener l = adListener;
            if (StandInAds.refusal(slot) != null) {
                if (l != null) l.onAdFailed(StandInAds.errorCode(slot));
                return;
            }
            loaded = true;
            if (l != null) l.onAdLoaded();
        });
    }

    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        View[] shown = new View[1];
        shown[0] = StandInAds.overlay(activity, HmsStandIn.COLOR, HmsStandIn.LABEL,
                v -> {
                    if (adListener != null) adListener.onAdClicked();
                },
                v -> {
                    StandInAds.remove(shown[0]);
                    if (adListener != null) adListener.onAdClosed();
                });
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdImpression();
        }
    }
}
