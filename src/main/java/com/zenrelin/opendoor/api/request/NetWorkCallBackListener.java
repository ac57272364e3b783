package com.zenrelin.opendoor.api.request;

import com.zenrelin.edoor.network.NetWorkCallBackListenerT;

/**
 * The listener VolleyFramework answers: onSuccess(String) with the body, onFailure(Object) with
 * the VolleyError. The same shape as the app's NetWorkCallBackListenerT, which it extends.
 */
public interface NetWorkCallBackListener extends NetWorkCallBackListenerT {
}
