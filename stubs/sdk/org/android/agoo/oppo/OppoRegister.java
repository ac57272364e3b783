package org.android.agoo.oppo;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/** Stand-in for agoo's OppoRegister: the OPPO push channel, taken only on an OPPO phone (logged). */
public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister", Build.MANUFACTURER.equalsIgnoreCase("oppo")
                ? "OPPO channel registered, app key " + appKey : "not an OPPO phone: channel skipped");
    }
}
