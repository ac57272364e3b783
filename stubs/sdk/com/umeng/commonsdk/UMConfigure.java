package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Stand-in for Umeng's UMConfigure: pre-initialisation and initialisation of the Umeng SDKs
 * (logged when the log switch is on), and the OAID, here made once per process from a random
 * UUID and answered on the calling thread.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String oaid;

    public static void preInit(Context context, String appkey, String channel) {
        log("preInit " + appkey + ", channel " + channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        log("init " + appkey + ", channel " + channel + ", device type " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        String id;
        synchronized (UMConfigure.class) {
            if (oaid == null) {
                oaid = UUID.randomUUID().toString();
            }
            id = oaid;
        }
        if (listener != null) {
            listener.onGetOaid(id);
        }
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.i("UMConfigure", message);
        }
    }
}
