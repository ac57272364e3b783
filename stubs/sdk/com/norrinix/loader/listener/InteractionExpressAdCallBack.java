// Stand-in for the Norrinix/Reaper ads SDK: InteractionExpressAdCallBack, one interstitial ad.
// render() reports onRenderSuccess; showInteractionExpressAd puts a full-screen placeholder over
// the activity (onAdShow), a click reports onAdClicked, its "×" onAdClosed. The tag is the app's.
package com.norrinix.loader.listener;

import android.app.Activity;
import android.view.View;

import com.norrinix.loader.ReaperAdSDK;

import standin.ads.StandInAds;

public class InteractionExpressAdCallBack {
    private final InteractionExpressAdListener listener;
    private Object tag;
    private boolean rendered;
    private boolean destroyed;

    public InteractionExpressAdCallBack(InteractionExpressAdListener listener) {
        this.listener = listener;
    }

    public void render() {
        StandInAds.post(() -> {
            if (destroyed) {
                return;
            }
            rendered = true;
            listener.onRenderSuccess(this);
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (!rendered || destroyed) {
            return;
        }
        rendered = false;
        View[] shown = new View[1];
        shown[0] = StandInAds.overlay(activity, ReaperAdSDK.COLOR, ReaperAdSDK.LABEL, v -> listener.onAdClicked(this), v -> {
            StandInAds.remove(shown[0]);
            listener.onAdClosed(this);
        });
        listener.onAdShow(this);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void destroy() {
        destroyed = true;
        rendered = false;
    }
}
