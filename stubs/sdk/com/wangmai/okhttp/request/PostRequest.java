// Stand-in for the Wangmai ads SDK's bundled HTTP client: PostRequest, a POST with a byte body.
package com.wangmai.okhttp.request;

public class PostRequest<T> extends Request<T> {
    private byte[] body;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upBytes(byte[] body) {
        this.body = body;
        return this;
    }
}
