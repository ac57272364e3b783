package ads

import com.zenrelin.unionad.worker.AdSource

/**
 * 信息流广告 of one channel (the Wangmai native pot) for app.loader.NativeAdLoader2.
 */
interface AdManager : AdSource {
    fun show()

    fun reload()

    override fun reloadAd() = reload()

    fun onRefresh() = reload()

    fun onFocusChanged(isForeground: Boolean) {}

    fun currentStatus(): Int

    fun getEcpm(): Long
}
