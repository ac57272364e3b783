// Stand-in for the Norrinix/Reaper ads SDK: InteractionExpressAdListener, the events of
// interstitial (interaction) ads.
package com.norrinix.loader.listener;

import java.util.List;

public interface InteractionExpressAdListener {
    void onInteractionExpressAdLoaded(List<InteractionExpressAdCallBack> ads);

    void onFailed(String requestId, String errMsg);

    void onRenderSuccess(InteractionExpressAdCallBack ad);

    void onRenderFail(InteractionExpressAdCallBack ad, String errMsg, int code);

    void onAdShow(InteractionExpressAdCallBack ad);

    void onAdClicked(InteractionExpressAdCallBack ad);

    void onAdClosed(InteractionExpressAdCallBack ad);
}
