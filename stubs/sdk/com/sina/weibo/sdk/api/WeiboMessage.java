// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a single-object share, for older clients.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public WebpageObject mediaObject;
}
