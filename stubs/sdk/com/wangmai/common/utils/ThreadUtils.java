// Stand-in for the Wangmai ads SDK: ThreadUtils, the SDK's threads.
package com.wangmai.common.utils;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "wm-pool");
        t.setDaemon(true);
        return t;
    });

    private ThreadUtils() {
    }

    /** Whether the caller runs on the main thread; tag only names the caller. */
    public static boolean isUIThread(String tag) {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnThreadPool(Runnable r) {
        POOL.execute(r);
    }
}
