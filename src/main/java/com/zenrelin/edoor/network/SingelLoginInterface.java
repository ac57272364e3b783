/*
 * Callback for SingleLogin: onSuccess gets a status code and a message, and onFailure gets the
 * error object.
 */
package com.zenrelin.edoor.network;

public interface SingelLoginInterface {
	public void onSuccess(int type, String message);// 回调方法
	public void onFailure(Object obj);
}
