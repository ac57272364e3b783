// Stand-in for the Wangmai ads SDK's bundled HTTP client: Callback, where a request's reply goes
// (on the main thread).
package com.wangmai.okhttp.callback;

import android.util.Log;

import com.wangmai.okhttp.model.Response;

public abstract class Callback<T> {
    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Log.w("WMOkHttp", "request failed: " + response.code() + " " + response.getException());
    }
}
