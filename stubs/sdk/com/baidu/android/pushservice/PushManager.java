package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for Baidu push's PushManager: starting and stopping the push channel and tag removal,
 * logged (no Baidu push connection here).
 */
public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i("PushManager", "startWork " + loginType);
    }

    public static void stopWork(Context context) {
        Log.i("PushManager", "stopWork");
    }

    public static void delTags(Context context, List<String> tags) {
        Log.i("PushManager", "delTags " + tags);
    }
}
