/*
 * Writes verbose lines under one fixed tag, and only while DebugConfig reports debugging on.
 */
package com.zenrelin.unionad.utils

import android.util.Log
import com.zenrelin.unionad.debug.DebugConfig

/**
 * 广告日志 (older form of DebugLog2)
 */
object DebugLog {
    private const val TAG = "QlUnionAd"

    fun logVerbose(msg: String) {
        if (DebugConfig.isDebugEnabled()) Log.v(TAG, msg)
    }
}
