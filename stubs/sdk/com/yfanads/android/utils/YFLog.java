// Stand-in for the YiFan ads SDK: YFLog, the SDK's log.
package com.yfanads.android.utils;

import android.util.Log;

public final class YFLog {
    private YFLog() {
    }

    public static void debug(String msg) {
        Log.d("YFAds", String.valueOf(msg));
    }
}
