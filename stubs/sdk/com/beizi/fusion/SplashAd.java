// Stand-in for the BeiZi ads SDK: SplashAd. loadAd on a known slot reports onAdLoaded (an unknown or
// empty slot onAdFailedToLoad); show(container) puts a full-size placeholder in the container, which
// reports onAdShown once on a window and then ticks each second (onAdTick) until it closes itself
// (onAdClosed); "跳过" closes it at once; a click reports onAdClicked. cancel() takes it away without
// a callback.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.ads.SplashRun;
import standin.ads.StandInAds;

public class SplashAd {
    private final Context context;
    private final String adId;
    private final AdListener listener;
    private boolean loaded;
    private boolean regionClick;
    private FrameLayout adView;
    private SplashRun run;

    public SplashAd(Context context, View skipView, String adId, AdListener listener, long timeoutMillis) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        StandInAds.post(() -> {
            if (StandInAds.refusal(adId) != null) {
                listener.onAdFailedToLoad(StandInAds.errorCode(adId));
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    /** With region click on, only the label of the placeholder takes clicks, else all of it. */
    public void setSupportRegionClick(boolean support) {
        this.regionClick = support;
    }

    public void show(ViewGroup container) {
        if (!loaded) {
            return;
        }
        loaded = false;
        View.OnClickListener click = v -> listener.onAdClicked();
        adView = StandInAds.placeholder(context, BeiZis.COLOR, BeiZis.label(), 0, 0, regionClick ? null : click, null);
        if (regionClick) {
            adView.getChildAt(0).setOnClickListener(click);
        }
        run = new SplashRun(StandInAds.SPLASH_MILLIS, listener::onAdShown, listener::onAdTick, () -> {
            StandInAds.remove(adView);
            listener.onAdClosed();
        });
        run.start(adView);
        container.addView(adView);
    }

    public void cancel(Context context) {
        loaded = false;
        if (run != null) run.cancel();
        StandInAds.remove(adView);
        adView = null;
    }
}
