package com.zenrelin.edoor.network;

/**
 * AsyncFramework passes the raw response bytes to onFailure, not an exception.
 */
public interface NetWorkCallBackListenerT {

    /**
     * 请求成功
     * @param returnData
     */
    public void onSuccess(String returnData);

    /**
     * 请求失败
     * @param returnData
     */
    public void onFailure(Object returnData);
}
