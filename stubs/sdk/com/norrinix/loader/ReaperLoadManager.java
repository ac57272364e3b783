// Stand-in for the Norrinix/Reaper ads SDK: the load manager (ReaperAdSDK.getLoadManager()). Each
// load of a known slot (SDK initialised) hands its ad(s) to the listener, posted on the main
// thread; an unknown or empty slot, or a load before init, reports onFailed (splash:
// onSplashAdFailed). Page views are logged (the stand-in reports nothing to a server).
package com.norrinix.loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norrinix.loader.adspace.ReaperAdSpace;
import com.norrinix.loader.adspace.ReaperBannerPositionAdSpace;
import com.norrinix.loader.adspace.ReaperRewardedVideoAdSpace;
import com.norrinix.loader.adspace.ReaperSplashAdSpace;
import com.norrinix.loader.listener.BannerPositionAdCallBack;
import com.norrinix.loader.listener.BannerPositionAdListener;
import com.norrinix.loader.listener.InteractionExpressAdCallBack;
import com.norrinix.loader.listener.InteractionExpressAdListener;
import com.norrinix.loader.listener.NativeAdCallBack;
import com.norrinix.loader.listener.NativeAdListener;
import com.norrinix.loader.listener.RewardeVideoCallBack;
import com.norrinix.loader.listener.RewardedVideoAdListener;
import com.norrinix.loader.listener.SplashViewListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.UUID;

import standin.ads.SplashRun;
import standin.ads.StandInAds;

public class ReaperLoadManager {
    ReaperLoadManager() {
    }

    public void reportPV(String adSpaceId) {
        Log.d("ReaperAdSDK", "pv " + adSpaceId);
    }

    /** Why the slot gets no ad, or null. */
    private static String refusal(ReaperAdSpace space) {
        return ReaperAdSDK.isInited() ? StandInAds.refusal(space.getAdSpaceId()) : "ReaperAdSDK not init";
    }

    public void loadBannerPositionAd(ReaperBannerPositionAdSpace space, BannerPositionAdListener listener) {
        StandInAds.post(() -> {
            String refusal = refusal(space);
            if (refusal != null) {
                listener.onFailed(UUID.randomUUID().toString(), refusal);
                return;
            }
            listener.onBannerPositionAdLoaded(Collections.singletonList(
                    new BannerPositionAdCallBack(ReaperAdSDK.getContext(), space, listener)));
        });
    }

    public void loadInteractionAd(ReaperAdSpace space, InteractionExpressAdListener listener) {
        StandInAds.post(() -> {
            String refusal = refusal(space);
            if (refusal != null) {
                listener.onFailed(UUID.randomUUID().toString(), refusal);
                return;
            }
            listener.onInteractionExpressAdLoaded(Collections.singletonList(new InteractionExpressAdCallBack(listener)));
        });
    }

    public void loadNativeAd(ReaperAdSpace space, NativeAdListener listener) {
        StandInAds.post(() -> {
            String refusal = refusal(space);
            if (refusal != null) {
                listener.onFailed(UUID.randomUUID().toString(), refusal);
                return;
            }
            listener.onAdLoadedNative(Collections.singletonList(new NativeAdCallBack(space.getAdSpaceId(), listener)));
        });
    }

    public void loadRewardedVideoAd(ReaperRewardedVideoAdSpace space, RewardedVideoAdListener listener) {
        StandInAds.post(() -> {
            String refusal = refusal(space);
            if (refusal != null) {
                listener.onFailed(UUID.randomUUID().toString(), refusal);
                return;
            }
            listener.onRewardVideoAdLoad(new RewardeVideoCallBack(listener));
            listener.onRewardVideoCached();
        });
    }

    /**
     * Puts a placeholder of the space's size in the container: onAdInfo, onSplashAdPresent, then
     * onSplashAdShow once on a window; a click reports onSplashAdClick, "跳过" onJumpClicked, and the
     * end of the skip time onSplashAdDismiss.
     */
    public void loadSplashAd(ReaperSplashAdSpace space, Activity activity, ViewGroup container, SplashViewListener listener) {
        StandInAds.post(() -> {
            String refusal = refusal(space);
            if (refusal != null) {
                listener.onSplashAdFailed(refusal);
                return;
            }
            Context context = activity != null ? activity : container.getContext();
            FrameLayout ad = StandInAds.placeholder(context, ReaperAdSDK.COLOR, ReaperAdSDK.LABEL,
                    space.getAdViewWidth(), space.getAdViewHeight(), v -> listener.onSplashAdClick(), null);
            new SplashRun(space.getSkipTime() * 1000L, listener::onSplashAdShow, null, () -> {
                StandInAds.remove(ad);
                listener.onSplashAdDismiss();
            }).skipAs(() -> {
                StandInAds.remove(ad);
                listener.onJumpClicked();
            }).start(ad);
            listener.onAdInfo(adInfo(space.getAdSpaceId()));
            container.addView(ad);
            listener.onSplashAdPresent();
        });
    }

    private static JSONObject adInfo(String adSpaceId) {
        try {
            return new JSONObject().put("adSpaceId", adSpaceId).put("ecpm", StandInAds.ecpm(adSpaceId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
