/*
 * Holds a log tag and the debug flag, and offers v, e and http entry points that only check
 * whether their text is empty and return nothing.
 */
package com.zenrelin.unionad.utils

import android.text.TextUtils

import com.zenrelin.unionad.debug.DebugUtil

object LogUtil {

    private const val TAG = "QlUnionAd_Log"
    private val IS_DEBUG = DebugUtil.IS_DEBUG

    fun v(msg: String) {
        TextUtils.isEmpty(msg)
    }
    fun e(msg: String) {
        TextUtils.isEmpty(msg)
    }

    fun http(text: String) {
        TextUtils.isEmpty(text)
    }

}
