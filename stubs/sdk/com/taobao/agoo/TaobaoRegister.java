package com.taobao.agoo;

import android.content.Context;
import android.util.Log;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;

/** Stand-in for Taobao agoo's TaobaoRegister: chooses the ACCS configuration (by tag) that push uses. */
public class TaobaoRegister {

    public static void setAccsConfigTag(Context context, String tag) {
        AccsClientConfig config = ACCSClient.getConfig(tag);
        if (config == null) {
            throw new IllegalStateException("No ACCS configuration with tag " + tag);
        }
        Log.i("TaobaoRegister", "ACCS configuration " + tag + ", app key " + config.getAppKey());
    }
}
