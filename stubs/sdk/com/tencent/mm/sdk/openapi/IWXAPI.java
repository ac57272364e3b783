// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /**
     * Passes the answer an intent carries to the handler's onResp. Returns false, calling nothing,
     * when the intent carries no answer.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /**
     * Sends a request to WeChat, which answers by starting the app's wxapi entry activity with an
     * intent for handleIntent. Returns false when nothing could be sent.
     */
    boolean sendReq(BaseReq req);

    /** Detaches the app from WeChat; later requests are not sent. */
    void unregisterApp();
}
