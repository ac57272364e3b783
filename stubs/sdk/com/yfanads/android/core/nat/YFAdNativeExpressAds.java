// Stand-in for the YiFan ads SDK: YFAdNativeExpressAds. loadOnly on a known slot (SDK initialised)
// reports onAdSuccess and keeps the ad's eCPM, else onAdFailed; showAds renders the asked number of
// placeholders of the accepted size (dp; a height of 0 is 16:9 of the width) and hands them to
// onAdRenderSuccess. Each reports onAdExposure once on a window, onAdClicked on a click and
// onAdClosed on its "×". destroy() stops all reports.
package com.yfanads.android.core.nat;

import android.app.Activity;
import android.view.View;

import com.yfanads.android.YFStandIn;
import com.yfanads.android.model.ExpView;

import java.util.ArrayList;
import java.util.List;

import standin.ads.StandInAds;

public class YFAdNativeExpressAds {
    private final YFNativeExpressListener listener;
    private int widthDp;
    private int heightDp;
    private int count = 1;
    private boolean loaded;
    private boolean destroyed;
    private long ecpm;

    public YFAdNativeExpressAds(Activity activity, YFNativeExpressListener listener) {
        this.listener = listener;
    }

    public void setViewAcceptedSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public void setAdsNumbers(int count) {
        this.count = Math.max(1, count);
    }

    public void loadOnly(String slotId) {
        YFStandIn.load(slotId, () -> destroyed, listener::onAdFailed, () -> {
            ecpm = StandInAds.ecpm(slotId);
            loaded = true;
            listener.onAdSuccess();
        });
    }

    public long getEcpm() {
        return ecpm;
    }

    public void showAds(Activity activity) {
        if (!loaded || destroyed) {
            return;
        }
        loaded = false;
        int w = widthDp > 0 ? StandInAds.dp(activity, widthDp) : activity.getResources().getDisplayMetrics().widthPixels;
        int h = heightDp > 0 ? StandInAds.dp(activity, heightDp) : w * 9 / 16;
        List<ExpView> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ExpView[] exp = new ExpView[1];
            View view = StandInAds.placeholder(activity, YFStandIn.COLOR, YFStandIn.label(), w, h, v -> {
                if (!destroyed) listener.onAdClicked(exp[0]);
            }, v -> {
                if (!destroyed) listener.onAdClosed(exp[0]);
            });
            exp[0] = new ExpView(view);
            StandInAds.whenAttached(view, () -> {
                if (!destroyed) listener.onAdExposure(exp[0]);
            });
            views.add(exp[0]);
        }
        listener.onAdRenderSuccess(views);
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
