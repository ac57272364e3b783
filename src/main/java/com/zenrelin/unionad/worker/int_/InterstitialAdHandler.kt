package com.zenrelin.unionad.worker.int_

import com.zenrelin.unionad.worker.AdSource

/**
 * 插屏广告: an interstitial manager of one channel, or the interstitial worker itself.
 */
interface InterstitialAdHandler : AdSource {
    /** 展示已加载的广告 */
    fun showAd()
}
