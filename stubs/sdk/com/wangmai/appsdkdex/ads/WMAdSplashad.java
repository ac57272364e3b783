// Stand-in for the Wangmai ads SDK: WMAdSplashad. Built, it loads at once: a known slot (SDK
// initialised) reports onAdRequest, else onNoAd. show(container) puts a placeholder of the slot's
// size in the container, which reports onExposure once on a window and dismisses itself at the end
// of its countdown (onAdDismissed); "跳过" dismisses it at once, a click reports onClick. The
// stand-in has no zoom-out. destroy() takes it away without a callback.
package com.wangmai.appsdkdex.ads;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wangmai.appsdkdex.WMDexAdHelper;
import com.wangmai.common.Ilistener.XAdSplashListener;
import com.wangmai.common.bean.WMAdSlot;

import standin.ads.SplashRun;
import standin.ads.StandInAds;

public class WMAdSplashad {
    static final int COLOR = 0xFFEF7D00;
    static final String LABEL = "AD · Wangmai";

    private final WMAdSlot slot;
    private final XAdSplashListener listener;
    private boolean loaded;
    private boolean destroyed;
    private FrameLayout adView;
    private SplashRun run;

    public WMAdSplashad(WMAdSlot slot, XAdSplashListener listener) {
        this.slot = slot;
        this.listener = listener;
        StandInAds.post(() -> {
            if (destroyed) {
                return;
            }
            String refusal = refusal(slot.getSlotId());
            if (refusal != null) {
                listener.onNoAd(refusal);
                return;
            }
            loaded = true;
            listener.onAdRequest();
        });
    }

    /** Why the slot gets no ad (SDK not initialised, unknown or empty slot), or null. */
    static String refusal(String slotId) {
        return WMDexAdHelper.gapc() == null ? "WMAdSdk not init" : StandInAds.refusal(slotId);
    }

    public void show(ViewGroup container) {
        if (!loaded || destroyed) {
            return;
        }
        loaded = false;
        adView = StandInAds.placeholder(container.getContext(), COLOR, LABEL, slot.getWidth(), slot.getHeight(),
                v -> listener.onClick(), null);
        FrameLayout ad = adView;
        run = new SplashRun(StandInAds.SPLASH_MILLIS, listener::onExposure, null, () -> {
            StandInAds.remove(ad);
            listener.onAdDismissed();
        });
        run.start(ad);
        container.addView(ad);
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        if (run != null) run.cancel();
        StandInAds.remove(adView);
        adView = null;
    }
}
