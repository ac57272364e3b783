// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a share of text, image and web page.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
