/*
 * Shows short or long toasts through the SDK's application context; the extra entry points all
 * pass their text to showShort.
 */
package com.zenrelin.unionad.utils

import android.text.TextUtils
import android.widget.Toast

import com.zenrelin.unionad.ZenrelinUnionAdSdk
import com.zenrelin.unionad.debug.DebugUtil

object ToastUtil {

    private val IS_DEBUG = DebugUtil.IS_DEBUG

    fun showShort(s: String?, force: Boolean = true) {
        // Skips empty or null text; force defaults to true, so the debug flag only matters when a
        // caller passes force = false.
        if (!TextUtils.isEmpty(s) && (force || IS_DEBUG)) {
            ZenrelinUnionAdSdk.getInstance().applicationContext?.let {
                Toast.makeText(it, s, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun showLong(s: String?, force: Boolean = true) {
        if (!TextUtils.isEmpty(s) && (force || IS_DEBUG)) {
            ZenrelinUnionAdSdk.getInstance().applicationContext?.let {
                Toast.makeText(it, s, Toast.LENGTH_LONG).show()
            }
        }
    }

    fun show(s: String?, force: Boolean = true) = showShort(s, force)

    fun showToast(s: String?) = showShort(s)

    fun showMessage(s: String?, force: Boolean = true) = showShort(s, force)
}
