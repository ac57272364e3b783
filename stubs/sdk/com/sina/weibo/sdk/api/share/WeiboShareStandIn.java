// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): plays the Weibo client's part. It reports
// itself installed and current; a share with content is answered with success (errCode 0), an
// empty one with failure (2), by starting the sending activity again with the answer in the
// intent's extras, as the client returns to the app.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

class WeiboShareStandIn implements IWeiboShareAPI {

    /** The API level this stand-in client reports: the multi-message level. */
    private static final int SUPPORT_API = 10351;

    static final String EXTRA_ERR_CODE = "weibo_resp_err_code";
    static final String EXTRA_ERR_MSG = "weibo_resp_err_msg";
    static final String EXTRA_TRANSACTION = "weibo_resp_transaction";
    static final String EXTRA_APP_KEY = "weibo_app_key";

    private final String appKey;
    private boolean registered;

    WeiboShareStandIn(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public boolean registerApp() {
        registered = appKey != null && !appKey.isEmpty();
        return registered;
    }

    @Override
    public boolean isWeiboAppSupportAPI() {
        return true;
    }

    @Override
    public int getWeiboAppSupportAPI() {
        return SUPPORT_API;
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest request) {
        if (activity == null || request == null || !registered) {
            return false;
        }
        Intent answer = new Intent(activity, activity.getClass());
        answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        answer.putExtra(EXTRA_APP_KEY, appKey);
        answer.putExtra(EXTRA_TRANSACTION, request.transaction);
        if (request.hasContent()) {
            answer.putExtra(EXTRA_ERR_CODE, 0);
        } else {
            answer.putExtra(EXTRA_ERR_CODE, 2);
            answer.putExtra(EXTRA_ERR_MSG, "nothing to share");
        }
        try {
            activity.startActivity(answer);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
        response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
        response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResponse(response);
        return true;
    }
}
