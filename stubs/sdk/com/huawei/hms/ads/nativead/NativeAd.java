// Stand-in for the Huawei HMS Ads SDK: NativeAd, the assets of a loaded native ad; its events go to
// the AdListener of the loader that loaded it.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.HmsStandIn;

public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String slotId;
    final AdListener adListener;
    private final MediaContent mediaContent = new MediaContent();

    NativeAd(String slotId, AdListener adListener) {
        this.slotId = slotId;
        this.adListener = adListener;
    }

    public String getTitle() {
        return HmsStandIn.LABEL + " " + slotId;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public String getAdSource() {
        return "HUAWEI Ads";
    }

    public String getCallToAction() {
        return "Open";
    }
}
