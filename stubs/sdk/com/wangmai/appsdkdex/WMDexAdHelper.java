// Stand-in for the Wangmai ads SDK (com.wangmai.appsdkdex): WMDexAdHelper, the SDK's hold on the
// application context (set by WMAdSdk init) and on the current activity.
package com.wangmai.appsdkdex;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public final class WMDexAdHelper {
    private static Context appContext;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private WMDexAdHelper() {
    }

    static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The application context, or null before WMAdSdk init. */
    public static Context gapc() {
        return appContext;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
