package com.zenrelin.opendoor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers a receiver for one of the app's own actions so that other apps cannot reach it: from
 * API 33 with the not-exported flag, before that by requiring the app's signature permission of
 * its senders (declared in the manifest).
 */
public final class Receivers {

    private Receivers() {
    }

    public static void registerNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }
}
