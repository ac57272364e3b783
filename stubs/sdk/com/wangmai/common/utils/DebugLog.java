// Stand-in for the Wangmai ads SDK: DebugLog, the SDK's log.
package com.wangmai.common.utils;

import android.util.Log;

public final class DebugLog {
    private static final String TAG = "WMAdSdk";

    private DebugLog() {
    }

    public static void common_weak(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void common_w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void common_e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
