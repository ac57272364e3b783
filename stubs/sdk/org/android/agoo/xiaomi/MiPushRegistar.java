package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/** Stand-in for agoo's MiPushRegistar: the Xiaomi push channel, taken only on a Xiaomi phone (logged). */
public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", Build.MANUFACTURER.equalsIgnoreCase("xiaomi")
                ? "Xiaomi channel registered, app id " + appId : "not a Xiaomi phone: channel skipped");
    }
}
