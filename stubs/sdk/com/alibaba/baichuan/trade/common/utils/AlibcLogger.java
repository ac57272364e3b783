// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan): its log.
package com.alibaba.baichuan.trade.common.utils;

import android.util.Log;

public class AlibcLogger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
