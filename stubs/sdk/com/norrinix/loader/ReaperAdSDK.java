// Stand-in for the Norrinix/Reaper ads SDK: ReaperAdSDK, the SDK's entry. init answers success and
// keeps the application context, in which the ads' views are made.
package com.norrinix.loader;

import android.content.Context;

public final class ReaperAdSDK {
    public static final int COLOR = 0xFF00897B;
    public static final String LABEL = "AD · Reaper";

    private static Context context;
    private static final ReaperLoadManager LOAD_MANAGER = new ReaperLoadManager();

    private ReaperAdSDK() {
    }

    public static void init(Context appContext, String appId, String appKey) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static boolean isInited() {
        return context != null;
    }

    public static ReaperLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** The application context given to init (null before). */
    public static Context getContext() {
        return context;
    }
}
