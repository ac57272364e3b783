// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a share request, sent with IWXAPI.sendReq
// to a chat (session) or to the moments (timeline).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    /** The type of a share request and of its answer. */
    public static final int TYPE = 2;

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
