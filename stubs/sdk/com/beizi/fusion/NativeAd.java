// Stand-in for the BeiZi ads SDK: NativeAd (express). loadAd on a known slot hands a placeholder of
// the asked size (dp) to onAdLoaded (an unknown or empty slot gets onAdFailed); the placeholder
// reports onAdShown once on a window, a click onAdClick, its "×" onAdClosed(view). The eCPM is the
// loaded ad's; destroy() stops all reports.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;

import standin.ads.StandInAds;

public class NativeAd {
    private final Context context;
    private final String adId;
    private final NativeAdListener listener;
    private long ecpm = -1;
    private boolean destroyed;

    public NativeAd(Context context, String adId, NativeAdListener listener, long timeoutMillis, int modelType) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        StandInAds.post(() -> {
            if (destroyed) {
                return;
            }
            if (StandInAds.refusal(adId) != null) {
                listener.onAdFailed(StandInAds.errorCode(adId));
                return;
            }
            ecpm = StandInAds.ecpm(adId);
            View[] view = new View[1];
            view[0] = StandInAds.placeholder(context, BeiZis.COLOR, BeiZis.label(),
                    StandInAds.dp(context, widthDp), StandInAds.dp(context, heightDp),
                    v -> {
                        if (!destroyed) listener.onAdClick();
                    },
                    v -> {
                        StandInAds.remove(view[0]);
                        if (!destroyed) listener.onAdClosed(view[0]);
                    });
            StandInAds.whenAttached(view[0], () -> {
                if (!destroyed) listener.onAdShown();
            });
            listener.onAdLoaded(view[0]);
        });
    }

    public long getECPM() {
        return ecpm;
    }

    public void destroy() {
        destroyed = true;
        ecpm = -1;
    }
}
