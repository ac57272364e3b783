// Stand-in for the Norrinix/Reaper ads SDK: NativeAdListener, the events of self-rendered native ads.
package com.norrinix.loader.listener;

import java.util.List;

public interface NativeAdListener {
    void onAdLoadedNative(List<NativeAdCallBack> ads);

    void onFailed(String requestId, String errMsg);

    void onNativeAdShow(NativeAdCallBack ad);

    void onNativeAdClick(NativeAdCallBack ad);

    void onNativeAdDismiss(NativeAdCallBack ad);
}
