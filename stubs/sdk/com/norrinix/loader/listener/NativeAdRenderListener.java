// Stand-in for the Norrinix/Reaper ads SDK: NativeAdRenderListener, how rendering a native ad went.
package com.norrinix.loader.listener;

public interface NativeAdRenderListener {
    void onRenderSuccess(NativeAdCallBack ad);

    void onRenderFail(NativeAdCallBack ad, String errorMsg);
}
