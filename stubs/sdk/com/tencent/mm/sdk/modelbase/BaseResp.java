// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the answer to a request, given to the
// app's IWXAPIEventHandler.onResp by IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    /** The type of the request this answers (5 for a payment). */
    public int getType() {
        return type;
    }
}
