package com.zenrelin.unionad.debug

/**
 * 广告调试开关: http 与 verbose 日志. On in debug builds (DebugUtil.IS_DEBUG) and beta builds.
 */
object DebugConfig {

    @JvmStatic
    fun isDebugEnabled(): Boolean = DebugUtil.IS_DEBUG || DebugUtil.getIS_BETA()
}
