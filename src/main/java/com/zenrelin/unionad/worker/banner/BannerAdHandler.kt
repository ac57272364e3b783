package com.zenrelin.unionad.worker.banner

import com.zenrelin.unionad.worker.AdSource

/**
 * 横幅广告: a banner manager of one channel, or the banner worker itself.
 */
interface BannerAdHandler : AdSource {
    /** 自动刷新开关 */
    fun autoRefresh(enabled: Boolean)
}
