package com.umeng.socialize;

import android.util.Log;

/** Stand-in for Umeng share's PlatformConfig: the WeChat settings of the share SDK, as log lines. */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
        Log.i("PlatformConfig", "weixin " + appId);
    }

    public static void setWXFileProvider(String fileProvider) {
        Log.i("PlatformConfig", "weixin file provider " + fileProvider);
    }
}
