// Stand-in for the Wangmai ads SDK's bundled HTTP client: OkHttp, where requests start. The
// requests are raw-typed as the SDK's callers use them (the callback fixes the reply type).
package com.wangmai.okhttp;

import com.wangmai.okhttp.request.GetRequest;
import com.wangmai.okhttp.request.PostRequest;

@SuppressWarnings("rawtypes")
public final class OkHttp {
    private OkHttp() {
    }

    public static PostRequest post(String url) {
        return new PostRequest<>(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest<>(url);
    }
}
