/*
 * Callbacks handed to ZenreLinAPI, each giving a return code with a raw list or one Door, or an
 * error message.
 */
package com.zenrelin.opendoor.api;

import java.util.List;

public interface ZenreLinCallBack {
    public void ZenreLinListResp(int retCode, List dataList);
    public void ZenreLinOneResp(int retCode, Door door);
    public void QlinLinErrResp(String errMessage);
}
