package com.umeng.umcrash;

import android.util.Log;

/** Stand-in for Umeng's UMCrash: custom crash logs, here written to the log. */
public class UMCrash {

    public static void generateCustomLog(Throwable e, String type) {
        Log.e("UMCrash", type, e);
    }

    public static void generateCustomLog(String message, String type) {
        Log.e("UMCrash", type + ": " + message);
    }
}
