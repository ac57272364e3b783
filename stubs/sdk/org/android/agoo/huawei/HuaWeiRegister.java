package org.android.agoo.huawei;

import android.app.Application;
import android.os.Build;
import android.util.Log;

/** Stand-in for agoo's HuaWeiRegister: the Huawei push channel, taken only on a Huawei phone (logged). */
public class HuaWeiRegister {

    public static void register(Application application) {
        Log.i("HuaWeiRegister", Build.MANUFACTURER.equalsIgnoreCase("huawei")
                ? "Huawei channel registered" : "not a Huawei phone: channel skipped");
    }
}
