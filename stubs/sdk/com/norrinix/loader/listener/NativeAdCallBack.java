// Stand-in for the Norrinix/Reaper ads SDK: NativeAdCallBack, one self-rendered native ad (image
// material, 1280x720). renderAdView inflates the binder's layout into the ad view, puts the texts in
// the title and description views and the placeholder colour in the image views, lays the "AD" logo
// over it, and reports onRenderSuccess (onRenderFail when the layout can't be inflated). The ad view
// reports onNativeAdShow once on a window, onNativeAdClick on a click of its assets; a click of the ad
// source view is a dislike: the dislike listener, then onNativeAdDismiss. destroyNativeAd() stops all
// reports.
package com.norrinix.loader.listener;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinix.loader.NativeViewBinder;
import com.norrinix.loader.ReaperAdSDK;

import java.util.UUID;

import standin.ads.StandInAds;

public class NativeAdCallBack {
    public interface OnDislikeListener {
        void onDislike();
    }

    /** What the ad's material is. */
    public static class AdInfo {
        public int getImageWidth() {
            return 1280;
        }

        public int getImageHeight() {
            return 720;
        }
    }

    private final String uuid = UUID.randomUUID().toString();
    private final String adSpaceId;
    private final NativeAdListener listener;
    private final AdInfo adInfo = new AdInfo();
    private OnDislikeListener dislikeListener;
    private View adView;
    private boolean destroyed;

    public NativeAdCallBack(String adSpaceId, NativeAdListener listener) {
        this.adSpaceId = adSpaceId;
        this.listener = listener;
    }

    public String getUuid() {
        return uuid;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public View getAdView() {
        return adView;
    }

    public void setOnDislikeListener(OnDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void renderAdView(Activity activity, NativeViewBinder binder, NativeAdRenderListener renderListener) {
        View content;
        try {
            content = LayoutInflater.from(activity).inflate(binder.getLayoutId(), null, false);
        } catch (Resources.NotFoundException e) {
            renderListener.onRenderFail(this, "layout not found: " + binder.getLayoutId());
            return;
        }
        View.OnClickListener click = v -> {
            if (!destroyed) listener.onNativeAdClick(this);
        };
        TextView title = find(content, binder.getTitleTextViewId());
        if (title != null) {
            title.setText(ReaperAdSDK.LABEL);
            title.setOnClickListener(click);
        }
        TextView desc = find(content, binder.getDescTextViewId());
        if (desc != null) {
            desc.setText(ReaperAdSDK.LABEL + " " + adSpaceId);
            desc.setOnClickListener(click);
        }
        for (int id : binder.getImageViewIds()) {
            ImageView image = find(content, id);
            if (image != null) {
                image.setImageDrawable(new ColorDrawable(ReaperAdSDK.COLOR));
                image.setOnClickListener(click);
            }
        }
        View source = find(content, binder.getAdSourceViewId());
        if (source != null) {
            source.setOnClickListener(v -> {
                if (destroyed) {
                    return;
                }
                if (dislikeListener != null) dislikeListener.onDislike();
                listener.onNativeAdDismiss(this);
            });
        }
        FrameLayout wrapper = new FrameLayout(activity);
        wrapper.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView logo = new TextView(activity);
        logo.setText("AD");
        logo.setTextColor(0xFFFFFFFF);
        logo.setBackgroundColor(ReaperAdSDK.COLOR);
        FrameLayout.LayoutParams logoParams = binder.getGdtAdLogoParams() != null ? binder.getGdtAdLogoParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        wrapper.addView(logo, logoParams);
        adView = wrapper;
        StandInAds.whenAttached(wrapper, () -> {
            if (!destroyed) listener.onNativeAdShow(this);
        });
        renderListener.onRenderSuccess(this);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        return id == 0 ? null : (T) root.findViewById(id);
    }

    public void destroyNativeAd() {
        destroyed = true;
        StandInAds.remove(adView);
        adView = null;
    }
}
