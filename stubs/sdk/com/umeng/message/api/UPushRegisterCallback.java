package com.umeng.message.api;

/** Stand-in for Umeng push's UPushRegisterCallback: the answer to PushAgent.register. */
public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
