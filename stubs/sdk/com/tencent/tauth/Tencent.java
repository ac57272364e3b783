// Stand-in for the QQ open SDK (com.tencent.tauth): shares to QQ and Qzone. QQ is not rebuilt: a
// share is answered at once with a plain success to the listener the app gave.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** The request codes under which QQ and Qzone shares come back through onActivityResult. */
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    /**
     * Hands a QQ or Qzone share result to the listener: a cancelled activity result is onCancel,
     * any other onComplete. Returns false for other request codes.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if ((requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onComplete(okResponse());
        }
        return true;
    }

    private void share(Bundle params, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            listener.onError(new UiError(-6, "nothing to share", "app " + appId));
            return;
        }
        listener.onComplete(okResponse());
    }

    private static JSONObject okResponse() {
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }
}
