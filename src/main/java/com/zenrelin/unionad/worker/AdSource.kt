package com.zenrelin.unionad.worker

/**
 * 广告源: what a worker holds as its current ad, and what a worker is itself.
 */
interface AdSource {
    /** 重新加载 */
    fun reloadAd()

    /** 销毁 */
    fun destroy()
}
