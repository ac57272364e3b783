// Stand-in for the Huawei HMS Ads SDK: NativeView, the app's layout for a native ad. setNativeAd
// makes the asset views report clicks (onAdClicked) and reports onAdImpression once the view is on
// a window; after destroy() nothing more is reported.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import standin.ads.StandInAds;

public class NativeView extends RelativeLayout {
    private View titleView;
    private MediaView mediaView;
    private View adSourceView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setAdSourceView(View adSourceView) {
        this.adSourceView = adSourceView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        View.OnClickListener click = v -> {
            if (nativeAd == ad) ad.adListener.onAdClicked();
        };
        for (View asset : new View[]{titleView, mediaView, adSourceView, callToActionView}) {
            if (asset != null) asset.setOnClickListener(click);
        }
        StandInAds.whenAttached(this, () -> {
            if (nativeAd == ad) ad.adListener.onAdImpression();
        });
    }

    public void destroy() {
        nativeAd = null;
    }
}
