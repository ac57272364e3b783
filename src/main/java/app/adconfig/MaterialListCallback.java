/*
 * Receives the creative-id list download started by fetchCreativeIdList. A success goes to
 * handleMaterialListResponse, moved through MaterialListResponseTask when called on the UI thread.
 * An error logs and falls back to the cached list through reloadFilterMaterials.
 */
package app.adconfig;

import android.content.Context;

import com.wangmai.common.utils.DebugLog;
import com.wangmai.common.utils.ThreadUtils;
import com.wangmai.okhttp.callback.StringCallback;
import com.wangmai.okhttp.model.Response;

public class MaterialListCallback extends StringCallback {
    public final Context context;
    public final String url;

    public final AppConfigManager manager;

    public MaterialListCallback(AppConfigManager manager, Context context, String url) {
        this.manager = manager;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onSuccess(Response<String> response) {
        // Splitting the list and writing the file are kept off the UI thread.
        if (ThreadUtils.isUIThread(StringDecoder.decode("gfudiBeCmbdlMjtuDpogjh.poTvddftt"))) {
            ThreadUtils.runOnThreadPool(new MaterialListResponseTask(this, response));
        } else {
            manager.handleMaterialListResponse(context, response, url);
        }
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        String msg = null;
        // msg stays null when there is no exception, so the log line ends in "null".
        if (response != null && response.getException() != null) {
            msg = response.code() + StringDecoder.decode("-") + response.message() + StringDecoder.decode("-") + response.getException();
        }
        DebugLog.common_w(StringDecoder.decode("g.s.cm.m.g.?") + msg);
        AppConfigManager.reloadFilterMaterials(manager, context);
    }
}
