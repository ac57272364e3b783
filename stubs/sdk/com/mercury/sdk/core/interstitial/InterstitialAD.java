// Stand-in for the Mercury ads SDK: InterstitialAD. loadAD on a known slot reports onADReceive and
// keeps the ad's eCPM (an unknown or empty slot gets onNoAD); show puts a full-screen placeholder
// over the activity (onADOpened, onADExposure), a click reports onADClicked, its "×" onADClosed.
package com.mercury.sdk.core.interstitial;

import android.app.Activity;
import android.view.View;

import com.mercury.sdk.util.ADError;

import standin.ads.StandInAds;

public class InterstitialAD {
    static final int COLOR = 0xFF7B3FB5;
    static final String LABEL = "AD · Mercury";

    private final String adId;
    private InterstitialADListener listener;
    private boolean loaded;
    private int ecpm;

    public InterstitialAD(Activity activity, String adId) {
        this.adId = adId;
    }

    public void setAdListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.post(() -> {
            String refusal = StandInAds.refusal(adId);
            if (refusal != null) {
                if (listener != null) listener.onNoAD(new ADError(StandInAds.errorCode(adId), refusal));
                return;
            }
            ecpm = StandInAds.ecpm(adId);
            loaded = true;
            if (listener != null) listener.onADReceive();
        });
    }

    public int getEcpm() {
        return ecpm;
    }

    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        View[] shown = new View[1];
        shown[0] = StandInAds.overlay(activity, COLOR, LABEL,
                v -> {
                    if (listener != null) listener.onADClicked();
                },
                v -> {
                    StandInAds.remove(shown[0]);
                    if (listener != null) listener.onADClosed();
                });
        if (listener != null) {
            listener.onADOpened();
            listener.onADExposure();
        }
    }
}
