// Stand-in for the Wangmai ads SDK: ReportUtils, the SDK's error reports. The stand-in sends them
// nowhere (no network): they go to the log.
package com.wangmai.common.utils;

import android.content.Context;

public final class ReportUtils {
    private ReportUtils() {
    }

    public static void exReport(Context context, int code, String title, String msg) {
        DebugLog.common_w("exReport " + code + " " + title + ": " + msg);
    }
}
