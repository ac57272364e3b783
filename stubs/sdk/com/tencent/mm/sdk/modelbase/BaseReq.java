// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a request the app hands to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Echoed back in the answer's BaseResp.transaction. */
    public String transaction;

    /** The kind of request; the answer carries the same type. */
    public abstract int getType();
}
