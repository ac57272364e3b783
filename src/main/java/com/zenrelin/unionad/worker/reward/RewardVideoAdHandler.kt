package com.zenrelin.unionad.worker.reward

import com.zenrelin.unionad.worker.AdSource

/**
 * 激励视频广告: a reward video manager of one channel, or the reward worker itself.
 */
interface RewardVideoAdHandler : AdSource {
    /** 展示已加载的广告 */
    fun showAd()
}
