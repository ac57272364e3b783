// Stand-in for the Wangmai ads SDK: XAdNativePotListener, the events of a native ad.
package com.wangmai.common.Ilistener;

import com.wangmai.common.nativepot.NativeWMResponse;

public interface XAdNativePotListener {
    void onAdRequest();

    void onNativePresent(NativeWMResponse response);

    void onNoAd(String reason);

    void onExposure();

    void onClick();
}
