// Stand-in for the Mercury ads SDK: NativeExpressAD. loadAD(n) on a known slot hands n express ad
// views to onADLoaded (an unknown or empty slot gets onNoAD). isValid is true from the load until
// the ad is shown or its view destroyed.
package com.mercury.sdk.core.nativ;

import android.app.Activity;

import com.mercury.sdk.core.config.ADSize;
import com.mercury.sdk.util.ADError;

import java.util.ArrayList;
import java.util.List;

import standin.ads.StandInAds;

public class NativeExpressAD {
    private final Activity activity;
    private final String adId;
    private final ADSize size;
    private final NativeExpressADListener listener;
    private int materialMarginDp;
    boolean valid;

    public NativeExpressAD(Activity activity, String adId, ADSize size, NativeExpressADListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.size = size;
        this.listener = listener;
    }

    /** The margin (dp) kept around the placeholder material inside the ad view. */
    public void setMaterialMarginDP(int marginDp) {
        this.materialMarginDp = marginDp;
    }

    public void loadAD(int count) {
        StandInAds.post(() -> {
            String refusal = StandInAds.refusal(adId);
            if (refusal != null) {
                listener.onNoAD(new ADError(StandInAds.errorCode(adId), refusal));
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                views.add(new NativeExpressADView(activity, this, listener, size, materialMarginDp,
                        StandInAds.ecpm(adId), adId));
            }
            valid = true;
            listener.onADLoaded(views);
        });
    }

    public boolean isValid() {
        return valid;
    }
}
