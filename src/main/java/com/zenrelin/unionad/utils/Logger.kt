/*
 * Logs under a tag fixed per instance. info and debug print only while DebugConfig reports
 * debugging, and that check runs on every call.
 */
package com.zenrelin.unionad.utils

import android.util.Log
import com.zenrelin.unionad.debug.DebugConfig

/**
 * 带 tag 的日志 (渠道管理器与竞价场用)
 */
class Logger(private val tag: String) {

    fun info(msg: String) {
        if (DebugConfig.isDebugEnabled()) Log.i(tag, msg)
    }

    fun debug(msg: String) {
        if (DebugConfig.isDebugEnabled()) Log.d(tag, msg)
    }

    fun warning(msg: String) {
        Log.w(tag, msg)
    }
}
