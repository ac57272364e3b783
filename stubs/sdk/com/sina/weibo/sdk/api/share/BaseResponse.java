// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the client's answer to a share, given to the
// app's IWeiboHandler.Response. errCode 0 is success, 1 cancel, 2 failure.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;
}
