package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import java.util.List;

/** Stand-in for Baidu push's PushManager: tag removal, logged (no Baidu push connection here). */
public class PushManager {

    public static void delTags(Context context, List<String> tags) {
        Log.i("PushManager", "delTags " + tags);
    }
}
