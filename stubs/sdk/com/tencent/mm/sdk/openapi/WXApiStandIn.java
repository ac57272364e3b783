// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): plays WeChat's part. A request is answered
// the way WeChat answers, by starting the app's entry activity (<package>.wxapi.WXEntryActivity, or
// WXPayEntryActivity for a payment) with the answer in the intent's extras. Shares and sign-ins
// succeed; a payment is billing and is answered unpaid (user cancelled).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

class WXApiStandIn implements IWXAPI {

    static final String EXTRA_TYPE = "wxapi_resp_type";
    static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";
    static final String EXTRA_ERR_STR = "wxapi_resp_err_str";
    static final String EXTRA_TRANSACTION = "wxapi_resp_transaction";
    static final String EXTRA_APP_ID = "wxapi_app_id";

    private final Context context;
    private final String appId;
    private boolean unregistered;

    WXApiStandIn(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Only answers reach the handler here: unlike the WeChat SDK, which passes requests coming
        // from WeChat to onReq, this stub never calls onReq.
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Unlike the WeChat SDK, which returns false when WeChat is absent or a request fails its
        // own argument checks, this stub sends any non-null request.
        if (req == null || context == null || unregistered) {
            return false;
        }
        boolean pay = req.getType() == PayReq.TYPE;
        String pkg = context.getPackageName();
        Intent answer = new Intent();
        answer.setComponent(new ComponentName(pkg,
                pkg + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity")));
        answer.putExtra(EXTRA_TYPE, req.getType());
        answer.putExtra(EXTRA_TRANSACTION, req.transaction);
        answer.putExtra(EXTRA_APP_ID, appId);
        if (pay) {
            answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            answer.putExtra(EXTRA_ERR_STR, "payment not made");
        } else {
            answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        }
        answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(answer);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public void unregisterApp() {
        unregistered = true;
    }
}
