package com.zenrelin.common.debug

import android.content.pm.ApplicationInfo
import com.zenrelin.common.ZenrelinCommonSdk

/**
 * 调试状态: IS_DEBUG follows the app's debuggable flag; IS_BETA is set by the host app
 * (setBetaState) and shows the debug entry views.
 */
object DebugUtil {

    @JvmField
    var IS_BETA = false

    @JvmField
    val IS_DEBUG = try {
        ZenrelinCommonSdk.instance.getApplicationContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun getIS_BETA(): Boolean = IS_BETA

    @JvmStatic
    fun setBetaState(isBeta: Boolean) {
        IS_BETA = isBeta
    }
}
