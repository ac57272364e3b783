// Stand-in for the Norrinix/Reaper ads SDK: BannerPositionAdCallBack, one banner or template ad.
// render() makes its view, a placeholder of the slot's size, and reports onRenderSuccess; the view
// reports onAdShow once on a window, onAdClicked on a click, and onDislike on its "×". destroy()
// stops all reports.
package com.norrinix.loader.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norrinix.loader.ReaperAdSDK;
import com.norrinix.loader.adspace.ReaperBannerPositionAdSpace;
import com.norrinix.loader.policy.BannerPositionPolicy;

import java.util.UUID;

import standin.ads.StandInAds;

public class BannerPositionAdCallBack {
    private final String uuid = UUID.randomUUID().toString();
    private final Context context;
    private final ReaperBannerPositionAdSpace space;
    private final BannerPositionAdListener listener;
    private View expressAdView;
    private Activity dislikeContext;
    private boolean destroyed;

    public BannerPositionAdCallBack(Context context, ReaperBannerPositionAdSpace space, BannerPositionAdListener listener) {
        this.context = context;
        this.space = space;
        this.listener = listener;
    }

    public String getUuid() {
        return uuid;
    }

    public void render() {
        StandInAds.post(() -> {
            if (destroyed) {
                return;
            }
            int w = space.getWidth();
            int h = space.getHeight() > 0 ? space.getHeight()
                    : BannerPositionPolicy.AdSize.AD_SIZE_W600xH260.getHeight(w);
            View view = StandInAds.placeholder(context, ReaperAdSDK.COLOR, ReaperAdSDK.LABEL,
                    StandInAds.dp(context, w), StandInAds.dp(context, h),
                    v -> {
                        if (!destroyed) listener.onAdClicked(this);
                    },
                    v -> {
                        if (!destroyed) listener.onDislike(this, "不感兴趣");
                    });
            expressAdView = view;
            StandInAds.whenAttached(view, () -> {
                if (!destroyed) listener.onAdShow(this);
            });
            listener.onRenderSuccess(this);
        });
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    /** The activity the dislike choice is offered in. */
    public void setDislikeContext(Activity activity) {
        this.dislikeContext = activity;
    }

    public void destroy() {
        destroyed = true;
        StandInAds.remove(expressAdView);
        expressAdView = null;
    }
}
