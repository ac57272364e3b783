package com.zenrelin.edoor.push

import android.content.Context
import com.zenrelin.common.manager.ActivityManager

object AppState {
    /**
     * True when the app is in the background (no activity started), so that a call push becomes
     * a system notification instead of going to Dart.
     */
    @JvmStatic
    fun isInBackground(context: Context?): Boolean = !ActivityManager.instance.isAppForeground()
}
