/*
 * Acts as a broadcast receiver base that passes each received intent to handleIntent; subclasses
 * cannot override onReceive or peekService.
 */
package com.zenrelin.unionad.qadx

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.IBinder

abstract class QadxAdReceiver : BroadcastReceiver() {

    final override fun onReceive(context: Context, intent: Intent) {
        // The context is dropped, so only the intent reaches subclasses.
        handleIntent(intent)
    }

    final override fun peekService(context: Context?, intent: Intent?): IBinder? {
        return super.peekService(context, intent)
    }

    abstract fun handleIntent(intent: Intent)
}
