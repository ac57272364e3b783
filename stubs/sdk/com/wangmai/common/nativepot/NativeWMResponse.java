// Stand-in for the Wangmai ads SDK: NativeWMResponse, a loaded native ad for the app to lay out.
// buildContainer gives the view the ad goes in, buildHtmlView / buildVideoView the material (the
// placeholder block); registerClickableViews makes views report onClick, notifyAdViewShow reports
// onExposure (once). After the ad is destroyed nothing more is reported.
package com.wangmai.common.nativepot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wangmai.common.Ilistener.XAdNativePotListener;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ads.StandInAds;

public class NativeWMResponse {
    private final Context context;
    private final int color;
    private final String label;
    private final XAdNativePotListener listener;
    private final BooleanSupplier destroyed;
    private final AdBaseInfo baseInfo;
    private boolean exposed;

    public NativeWMResponse(Context context, String slotId, int color, String label, XAdNativePotListener listener,
                            BooleanSupplier destroyed) {
        this.context = context;
        this.color = color;
        this.label = label;
        this.listener = listener;
        this.destroyed = destroyed;
        this.baseInfo = new AdBaseInfo(label, label + " " + slotId);
    }

    public ViewGroup buildContainer() {
        return new FrameLayout(context);
    }

    public AdBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void bindToAdContainer(ViewGroup container, View adView) {
        if (adView.getParent() == null) {
            container.addView(adView);
        }
    }

    public HtmlView buildHtmlView() {
        return new HtmlView(StandInAds.placeholder(context, color, label, 0, 0, null, null));
    }

    /** A placeholder "video" that reports onStart once on a window when it plays by itself. */
    public VideoPlayBean buildVideoView(WMVideoOption option, WMVideoListener videoListener) {
        View video = StandInAds.placeholder(context, color, label, 0, 0, null, null);
        if (option != null && option.isAutoPlay() && videoListener != null) {
            StandInAds.whenAttached(video, videoListener::onStart);
        }
        return new VideoPlayBean(video);
    }

    public void registerClickableViews(List<View> views) {
        for (View v : views) {
            v.setOnClickListener(x -> {
                if (!destroyed.getAsBoolean()) listener.onClick();
            });
        }
    }

    public void notifyAdViewShow() {
        if (!exposed && !destroyed.getAsBoolean()) {
            exposed = true;
            listener.onExposure();
        }
    }

    public static class HtmlView {
        private final View view;

        HtmlView(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }

    public static class VideoPlayBean {
        private final View videoView;

        VideoPlayBean(View videoView) {
            this.videoView = videoView;
        }

        public View getVideoView() {
            return videoView;
        }
    }
}
