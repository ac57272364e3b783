package ads

import com.zenrelin.unionad.worker.AdSource

/**
 * 信息流横幅广告 of one channel (BeiZi native) for app.loader.NativeAdLoader2: loads on its own,
 * shows when told.
 */
interface AdController : AdSource {
    fun showAd()

    fun reload()

    override fun reloadAd() = reload()

    fun refresh() = reload()

    fun setHidden(hidden: Boolean) {}

    fun getState(): Int

    fun getEcpm(): Long
}
