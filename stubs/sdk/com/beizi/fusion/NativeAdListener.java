// Stand-in for the BeiZi ads SDK: NativeAdListener, the events of a native (express) ad.
package com.beizi.fusion;

import android.view.View;

public interface NativeAdListener {
    void onAdLoaded(View view);

    void onAdShown();

    void onAdFailed(int errorCode);

    void onAdClosed();

    void onAdClosed(View view);

    void onAdClick();
}
