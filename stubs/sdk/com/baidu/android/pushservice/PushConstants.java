package com.baidu.android.pushservice;

/** Stand-in for Baidu push's PushConstants: the login type PushManager.startWork takes. */
public class PushConstants {

    /** Log in to the push channel with the app's API key. */
    public static final int LOGIN_TYPE_API_KEY = 0;
}
