package com.zenrelin.unionad.debug

import android.content.pm.ApplicationInfo
import com.zenrelin.unionad.ZenrelinUnionAdSdk

/**
 * 广告调试状态: IS_DEBUG follows the host app's debuggable flag; the beta state is set by the host.
 */
object DebugUtil {

    val IS_DEBUG: Boolean
        get() {
            val flags = ZenrelinUnionAdSdk.getInstance().applicationContext?.applicationInfo?.flags ?: 0
            return flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }

    private var isBeta = false

    @JvmStatic
    fun getIS_BETA(): Boolean = isBeta

    @JvmStatic
    fun setBetaState(beta: Boolean) {
        isBeta = beta
    }
}
