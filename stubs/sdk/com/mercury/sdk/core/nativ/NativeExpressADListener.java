// Stand-in for the Mercury ads SDK: NativeExpressADListener, the events of express (template) ads.
package com.mercury.sdk.core.nativ;

import com.mercury.sdk.util.ADError;

import java.util.List;

public interface NativeExpressADListener {
    void onADLoaded(List<? extends NativeExpressADView> views);

    void onNoAD(ADError error);

    void onRenderSuccess(NativeExpressADView view);

    void onRenderFail(NativeExpressADView view);

    void onADExposure(NativeExpressADView view);

    void onADClicked(NativeExpressADView view);

    void onADClosed(NativeExpressADView view);

    void onADLeftApplication(NativeExpressADView view);
}
