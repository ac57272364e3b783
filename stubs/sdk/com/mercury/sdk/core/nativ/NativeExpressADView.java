// Stand-in for the Mercury ads SDK: NativeExpressADView, one express ad. render() fills it with a
// placeholder of the asked size and reports onRenderSuccess; once on a window it reports
// onADExposure, a click onADClicked, the placeholder's "×" onADClosed. destroy() stops all reports.
package com.mercury.sdk.core.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.mercury.sdk.core.config.ADSize;

import standin.ads.StandInAds;

public class NativeExpressADView extends FrameLayout {
    static final int COLOR = 0xFF7B3FB5;
    static final String LABEL = "AD · Mercury";

    private final NativeExpressAD ad;
    private final NativeExpressADListener listener;
    private final ADSize size;
    private final int marginDp;
    private final int ecpm;
    private final String adId;
    private boolean destroyed;

    NativeExpressADView(Context context, NativeExpressAD ad, NativeExpressADListener listener, ADSize size,
                        int marginDp, int ecpm, String adId) {
        super(context);
        this.ad = ad;
        this.listener = listener;
        this.size = size;
        this.marginDp = marginDp;
        this.ecpm = ecpm;
        this.adId = adId;
    }

    public void render() {
        if (destroyed) {
            return;
        }
        removeAllViews();
        int margin = StandInAds.dp(getContext(), marginDp);
        FrameLayout material = StandInAds.placeholder(getContext(), COLOR, LABEL,
                StandInAds.dp(getContext(), size.getWidth()), StandInAds.dp(getContext(), size.getHeight()),
                v -> {
                    if (!destroyed) listener.onADClicked(this);
                },
                v -> {
                    if (!destroyed) listener.onADClosed(this);
                });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(material.getLayoutParams());
        lp.setMargins(margin, margin, margin, margin);
        addView(material, lp);
        listener.onRenderSuccess(this);
        StandInAds.whenAttached(this, () -> {
            if (destroyed) {
                return;
            }
            ad.valid = false;
            listener.onADExposure(this);
        });
    }

    public int getEcpm() {
        return ecpm;
    }

    /** What the ad is: its slot, eCPM and material. */
    public String getAdInfo() {
        return "{slot=" + adId + ", ecpm=" + ecpm + ", material=image}";
    }

    public void destroy() {
        destroyed = true;
        ad.valid = false;
        removeAllViews();
    }
}
