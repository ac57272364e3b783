// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a request sent to the Weibo client.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;

    /** Whether the request carries anything to share. */
    abstract boolean hasContent();
}
