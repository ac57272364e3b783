// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the app's receiver of share answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
