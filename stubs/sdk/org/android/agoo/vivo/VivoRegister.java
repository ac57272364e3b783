package org.android.agoo.vivo;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/** Stand-in for agoo's VivoRegister: the vivo push channel, taken only on a vivo phone (logged). */
public class VivoRegister {

    public static void register(Context context) {
        Log.i("VivoRegister", Build.MANUFACTURER.equalsIgnoreCase("vivo")
                ? "vivo channel registered" : "not a vivo phone: channel skipped");
    }
}
