// Stand-in for the JD Kepler SDK (com.kepler): opens JD pages. The JD client is not rebuilt: the
// url is handed to the app's OpenAppAction with state 3 (open it in an outside app), or, without
// one, to an ACTION_VIEW intent.
package com.kepler.jd.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    /** The state that asks the app to open the url in an outside app. */
    private static final int STATE_OPEN_OUTSIDE = 3;

    private static final KeplerApiManager WEB_VIEW_SERVICE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                   OpenAppAction action) {
        if (action != null) {
            action.onStatus(STATE_OPEN_OUTSIDE, url);
            return;
        }
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
