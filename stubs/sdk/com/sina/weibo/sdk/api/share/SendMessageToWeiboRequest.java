// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): shares a WeiboMessage.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {

    public WeiboMessage message;

    @Override
    boolean hasContent() {
        return message != null && message.mediaObject != null;
    }
}
