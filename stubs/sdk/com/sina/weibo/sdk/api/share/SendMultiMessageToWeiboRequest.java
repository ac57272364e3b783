// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): shares a WeiboMultiMessage.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

    public WeiboMultiMessage multiMessage;

    @Override
    boolean hasContent() {
        return multiMessage != null
                && (multiMessage.mediaObject != null
                || (multiMessage.textObject != null && multiMessage.textObject.text != null)
                || (multiMessage.imageObject != null && multiMessage.imageObject.imageData != null));
    }
}
