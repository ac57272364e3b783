// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the app's handle on the Weibo client.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppSupportAPI();

    /** The API level of the installed client. */
    int getWeiboAppSupportAPI();

    /**
     * Sends a share; the client answers by starting the sending activity again with an intent for
     * handleWeiboResponse. Returns false when nothing was sent.
     */
    boolean sendRequest(Activity activity, BaseRequest request);

    /** Passes the answer an intent carries to the handler; false when it carries none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
