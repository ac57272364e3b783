/*
 * Handles the encrypted app-config POST started by AppConfigManager.requestAppConfig. It keeps the
 * manager, context and caller's listener so the reply can reach handleAppConfigResponse. On
 * success it handles the reply inline, or first moves it to the thread pool through
 * AppConfigResponseTask when called on the UI thread. On error it logs, tells the listener and
 * reports code 200006.
 */
package app.adconfig;

import android.content.Context;

import com.wangmai.common.utils.DebugLog;
import com.wangmai.common.utils.ReportUtils;
import com.wangmai.common.utils.ThreadUtils;
import com.wangmai.okhttp.callback.ByteCallback;
import com.wangmai.okhttp.model.Response;

public class AppConfigCallback extends ByteCallback {
    public final android.content.Context context;
    public final AppConfigManager.ConfigCallback configCallback;
    public final AppConfigManager manager;

    public AppConfigCallback(AppConfigManager manager, android.content.Context context, AppConfigManager.ConfigCallback configCallback) {
        this.manager = manager;
        this.context = context;
        this.configCallback = configCallback;
    }

    @Override
    public void onSuccess(Response<byte[]> response) {
        // Decrypting, unzipping and parsing are kept off the UI thread. AppConfigResponseTask
        // reads this object's fields to make the same call later.
        if (ThreadUtils.isUIThread(StringDecoder.decode("gfudiBqqDpogjh.poTvddftt"))) {
            ThreadUtils.runOnThreadPool(new AppConfigResponseTask(this, response));
        } else {
            manager.handleAppConfigResponse(context, response, configCallback);
        }
    }

    @Override
    public void onError(Response<byte[]> response) {
        super.onError(response);
        String msg = StringDecoder.decode("gfudi!bqq!dpogjh!poFssps-");
        // Code and exception are added only when both the response and its exception exist.
        // Otherwise the message is just the decoded prefix.
        if (response != null && response.getException() != null) {
            msg += response.code() + StringDecoder.decode("-") + response.getException();
        }
        DebugLog.common_e(msg);
        // The listener is optional, so a null one is skipped. The failure is still reported below.
        if (configCallback != null) {
            configCallback.onFailed(msg);
        }

        ReportUtils.exReport(context, 200006, StringDecoder.decode("TEL\u625e\u6a0c\u6357\u6972\u9d66"), msg);
    }
}
