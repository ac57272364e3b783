/*
 * Logs under a fixed tag or a caller's tag. The short names only forward to longer methods, so the
 * debug check lives in the four gated methods alone.
 */
package com.zenrelin.unionad.utils

import android.util.Log
import com.zenrelin.unionad.debug.DebugConfig

/**
 * 广告日志: verbose, debug and info lines only in debug builds (DebugConfig), warnings always.
 */
object DebugLog2 {
    private const val TAG = "QlUnionAd"

    /**
     * A getter rather than a stored value, so a beta state the host sets later takes effect on the
     * next call.
     */
    private val enabled: Boolean
        get() = DebugConfig.isDebugEnabled()

    fun logVerbose(msg: String) {
        if (enabled) Log.v(TAG, msg)
    }

    fun v(msg: String) = logVerbose(msg)

    fun log(msg: String) = logVerbose(msg)

    fun logInfo(msg: String) {
        if (enabled) Log.i(TAG, msg)
    }

    /** 原样输出 (http 日志) */
    fun logPlain(msg: String) {
        if (enabled) Log.d(TAG, msg)
    }

    fun logTagged(tag: String, msg: String) {
        if (enabled) Log.d(tag, msg)
    }

    fun d(tag: String, msg: String) = logTagged(tag, msg)

    fun d(msg: String) = logTagged(TAG, msg)

    fun logTaggedWarning(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun logTaggedW(tag: String, msg: String) = logTaggedWarning(tag, msg)

    fun w(tag: String, msg: String) = logTaggedWarning(tag, msg)
}
