// Stand-in for the YiFan ads SDK: YFNativeAd, one self-rendered native ad of the stand-in: an image
// ad (its image URL is never fetched: ViewUtils shows the placeholder colour) that opens a page.
// registerViewForInteraction makes the given views report clicks (types 0 and 1), close (2) and
// dislike feedback (3, also a close), and reports onAdShow once the container is on a window.
package com.yfanads.android.core.render.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yfanads.android.YFStandIn;
import com.yfanads.android.core.render.YFNativeAdView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.ads.StandInAds;

public class YFNativeAd {
    public interface AdInteractionListener {
        void onAdShow(YFNativeAd ad);

        void onAdClicked(YFNativeAd ad);

        void onAdClose(YFNativeAd ad);
    }

    private final String slotId;
    private final long ecpm;
    private boolean shown;

    public YFNativeAd(String slotId, long ecpm) {
        this.slotId = slotId;
        this.ecpm = ecpm;
    }

    public long getEcpm() {
        return ecpm;
    }

    /** 0: image material (1 would be a video). */
    public int getMaterialType() {
        return 0;
    }

    public List<String> getImageList() {
        return Collections.singletonList("https://yfads.invalid/" + slotId + ".png");
    }

    public String getVideoCoverImage() {
        return null;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    /** 0: no logo of the ad source; the layout keeps its own. */
    public int getAdSourceLogo() {
        return 0;
    }

    public String getActionDescription() {
        return "查看详情";
    }

    public String getAppIconUrl() {
        return null;
    }

    public String getAppName() {
        return YFStandIn.label();
    }

    public String getAdDescription() {
        return YFStandIn.label() + " " + slotId;
    }

    /** 0: the ad opens a page (1 would be an app download). */
    public int getInteractionType() {
        return 0;
    }

    public String getAppVersion() {
        return null;
    }

    public String getCorporationName() {
        return null;
    }

    public String getIntroductionInfoUrl() {
        return null;
    }

    public String getPermissionInfoUrl() {
        return null;
    }

    public String getAppPrivacyUrl() {
        return null;
    }

    /** Puts the app's self-rendered view into the ad container. */
    public void renderAdContainer(YFNativeAdView adView, View selfRenderView) {
        if (adView != null && selfRenderView != null && selfRenderView.getParent() == null) {
            adView.addView(selfRenderView);
        }
    }

    /** The video of a video ad: a placeholder block. */
    public View getVideoView(Context context, YFAdVideoPlayConfig config) {
        return StandInAds.placeholder(context, YFStandIn.COLOR, YFStandIn.label(), 0, 0, null, null);
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> views,
                                           AdInteractionListener listener) {
        for (Map.Entry<View, Integer> e : views.entrySet()) {
            if (e.getKey() == null) {
                continue;
            }
            int type = e.getValue() == null ? 0 : e.getValue();
            e.getKey().setOnClickListener(type >= 2 ? v -> listener.onAdClose(this) : v -> listener.onAdClicked(this));
        }
        StandInAds.whenAttached(container, () -> {
            if (!shown) {
                shown = true;
                listener.onAdShow(this);
            }
        });
    }
}
