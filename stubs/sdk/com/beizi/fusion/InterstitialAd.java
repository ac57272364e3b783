// Stand-in for the BeiZi ads SDK: InterstitialAd. loadAd on a known slot reports onAdLoaded and
// keeps the ad's eCPM (an unknown or empty slot gets onAdFailed); showAd puts a full-screen
// placeholder over the activity (onAdShown), a click reports onAdClick, its "×" onAdClosed.
// isLoaded is true from the load until the ad is shown or destroyed.
package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.ads.StandInAds;

public class InterstitialAd {
    private final String adId;
    private final InterstitialAdListener listener;
    private int adVersion;
    private boolean loaded;
    private boolean destroyed;
    private int ecpm;

    public InterstitialAd(Context context, String adId, InterstitialAdListener listener, long timeoutMillis, int modelType) {
        this.adId = adId;
        this.listener = listener;
    }

    public void setAdVersion(int adVersion) {
        this.adVersion = adVersion;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (destroyed) {
                return;
            }
            if (StandInAds.refusal(adId) != null) {
                listener.onAdFailed(StandInAds.errorCode(adId));
                return;
            }
            ecpm = StandInAds.ecpm(adId);
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void showAd(Activity activity) {
        if (!loaded || destroyed) {
            return;
        }
        loaded = false;
        View[] shown = new View[1];
        shown[0] = StandInAds.overlay(activity, BeiZis.COLOR, BeiZis.label(),
                v -> listener.onAdClick(),
                v -> {
                    StandInAds.remove(shown[0]);
                    listener.onAdClosed();
                });
        listener.onAdShown();
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        ecpm = 0;
    }
}
