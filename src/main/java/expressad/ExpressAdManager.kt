package expressad

import com.zenrelin.unionad.worker.AdSource

/**
 * 模板信息流广告 of one channel (YiFan express) for app.loader.NativeAdLoader2.
 */
interface ExpressAdManager : AdSource {
    fun show()

    fun reload()

    override fun reloadAd() = reload()

    fun refresh() = reload()

    fun onVisibilityChanged(isVisibleToUser: Boolean) {}

    fun getAdIndex(): Int

    fun getEcpm(): Long
}
