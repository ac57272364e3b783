// Stand-in for the Huawei HMS Ads SDK: BannerView. A load of a known slot fills the view with a
// placeholder of the banner size and reports onAdLoaded, then onAdImpression once the view is on
// a window; a click reports onAdClicked, the placeholder's "×" onAdClosed. After destroy() nothing
// more is reported.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HmsStandIn;

import standin.ads.StandInAds;

public class BannerView extends FrameLayout {
    private String adId;
    private AdListener adListener;
    private BannerAdSize bannerAdSize = BannerAdSize.BANNER_SIZE_DYNAMIC;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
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

    public BannerAdSize getBannerAdSize() {
        return bannerAdSize;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public void loadAd(AdParam adParam) {
        final String slot = adId;
        StandInAds.post(() -> {
            if (destroyed) {
                return;
            }
            if (StandInAds.refusal(slot) != null) {
                if (adListener != null) adListener.onAdFailed(StandInAds.errorCode(slot));
                return;
            }
            removeAllViews();
            int w = bannerAdSize.getWidth() > 0 ? StandInAds.dp(getContext(), bannerAdSize.getWidth()) : 0;
            addView(StandInAds.placeholder(getContext(), HmsStandIn.COLOR, HmsStandIn.LABEL, w,
                    StandInAds.dp(getContext(), bannerAdSize.getHeight()),
                    v -> {
                        if (adListener != null) adListener.onAdClicked();
                    },
                    v -> {
                        if (adListener != null) adListener.onAdClosed();
                    }));
            if (adListener != null) adListener.onAdLoaded();
            StandInAds.whenAttached(this, () -> {
                if (!destroyed && adListener != null) adListener.onAdImpression();
            });
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
