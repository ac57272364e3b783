// Stand-in for the Wangmai ads SDK: WMAdNativePot (native ad). Built, it loads at once: a known
// slot (SDK initialised) reports onAdRequest, keeps the ad's eCPM and hands the ad to
// onNativePresent; else onNoAd. destroy() stops all reports.
package com.wangmai.appsdkdex.ads;

import com.wangmai.appsdkdex.WMDexAdHelper;
import com.wangmai.common.Ilistener.XAdNativePotListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.nativepot.NativeWMResponse;

import standin.ads.StandInAds;

public class WMAdNativePot {
    private boolean destroyed;
    private int ecpm;

    public WMAdNativePot(WMAdSlot slot, XAdNativePotListener listener) {
        StandInAds.post(() -> {
            if (destroyed) {
                return;
            }
            String refusal = WMAdSplashad.refusal(slot.getSlotId());
            if (refusal != null) {
                listener.onNoAd(refusal);
                return;
            }
            ecpm = StandInAds.ecpm(slot.getSlotId());
            listener.onAdRequest();
            listener.onNativePresent(new NativeWMResponse(WMDexAdHelper.gapc(), slot.getSlotId(),
                    WMAdSplashad.COLOR, WMAdSplashad.LABEL, listener, () -> destroyed));
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public void destroy() {
        destroyed = true;
        ecpm = 0;
    }
}
