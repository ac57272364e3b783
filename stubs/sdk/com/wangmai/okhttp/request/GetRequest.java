// Stand-in for the Wangmai ads SDK's bundled HTTP client: GetRequest.
package com.wangmai.okhttp.request;

public class GetRequest<T> extends Request<T> {
    public GetRequest(String url) {
        super(url);
    }
}
