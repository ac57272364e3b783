// Stand-in for the Huawei HMS Ads SDK: NativeAdLoader. A load of a known slot hands a NativeAd to
// the loaded listener and then reports onAdLoaded; an unknown or empty slot reports onAdFailed.
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

import standin.ads.StandInAds;

public class NativeAdLoader {
    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    NativeAdLoader(Builder builder) {
        this.adId = builder.adId;
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener != null ? builder.adListener : new AdListener();
    }

    /**
     * This stub ignores the AdParam and requests no ad from a server, unlike HMS Ads, which sends
     * the load request along with these parameters.
     */
    public void loadAd(AdParam adParam) {
        StandInAds.post(() -> {
            if (StandInAds.refusal(adId) != null) {
                adListener.onAdFailed(StandInAds.errorCode(adId));
                return;
            }
            if (loadedListener != null) loadedListener.onNativeAdLoaded(new NativeAd(adId, adListener));
            adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
