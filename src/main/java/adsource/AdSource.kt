package adsource

/**
 * 自渲染信息流广告 of one channel (YiFan) for app.loader.NativeAdLoader2.
 */
interface AdSource : com.zenrelin.unionad.worker.AdSource {
    fun requestAd(flag: Boolean)

    fun renderLoadedAd()

    fun refresh() = reloadAd()

    fun getAdStatus(): Int

    fun getEcpm(): Long
}
