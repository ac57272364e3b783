/*
 * Carries an AppConfigCallback and its response to a thread-pool thread. There it runs
 * handleAppConfigResponse with the callback's manager, context and listener.
 */
package app.adconfig;

import com.wangmai.okhttp.model.Response;

public class AppConfigResponseTask implements Runnable {
    public final AppConfigCallback callback;
    public final Response<byte[]> response;

    public AppConfigResponseTask(AppConfigCallback callback, Response<byte[]> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.manager.handleAppConfigResponse(callback.context, response, callback.configCallback);
    }
}
