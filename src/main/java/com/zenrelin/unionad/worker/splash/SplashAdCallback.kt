package com.zenrelin.unionad.worker.splash

import com.zenrelin.unionad.worker.AdSource

/**
 * 开屏广告: a splash ad of one channel, or SplashAdWorker itself. A splash shows itself as soon as
 * it has loaded, so the other members have do-nothing defaults.
 */
interface SplashAdCallback : AdSource {
    override fun reloadAd() = reload()

    fun reload() {}

    fun pause() {}

    fun onAdComplete() {}
}
