// Stand-in for the Wangmai ads SDK's bundled HTTP client: Request. The stand-in has no network:
// every request ends in onError (posted on the main thread) with a ConnectException.
package com.wangmai.okhttp.request;

import com.wangmai.okhttp.callback.Callback;
import com.wangmai.okhttp.model.Response;

import java.net.ConnectException;

import standin.ads.StandInAds;

public abstract class Request<T> {
    protected final String url;

    protected Request(String url) {
        this.url = url;
    }

    public void execute(Callback<T> callback) {
        StandInAds.post(() -> callback.onError(Response.error(-1, "no network",
                new ConnectException("the Wangmai SDK stand-in makes no requests: " + url))));
    }
}
