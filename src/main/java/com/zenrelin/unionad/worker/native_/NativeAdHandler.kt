package com.zenrelin.unionad.worker.native_

import com.zenrelin.unionad.worker.AdSource

/**
 * 信息流广告: a native manager of one channel, or the native worker itself.
 */
interface NativeAdHandler : AdSource {
    /** 自动刷新开关 */
    fun autoRefresh(autoRefresh: Boolean)
}
