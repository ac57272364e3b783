/*
 * Runnable that runs handleMaterialListResponse on a pool thread, using the context, URL and
 * manager from a MaterialListCallback and the given response.
 */
package app.adconfig;

import com.wangmai.okhttp.model.Response;

public class MaterialListResponseTask implements Runnable {
    public final MaterialListCallback callback;
    public final Response<String> response;

    public MaterialListResponseTask(MaterialListCallback callback, Response<String> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.manager.handleMaterialListResponse(callback.context, response, callback.url);
    }
}
