// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan): start-up. The stand-in has
// nothing to load, so it starts at once and reports success.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    private static volatile boolean initialized;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        if (application == null) {
            if (callback != null) {
                callback.onFailure(-1, "no application");
            }
            return;
        }
        initialized = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    static boolean isInitialized() {
        return initialized;
    }
}
