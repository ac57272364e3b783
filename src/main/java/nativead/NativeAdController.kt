package nativead

import com.zenrelin.unionad.worker.AdSource

/**
 * 信息流广告 of one channel (Huawei) for app.loader.NativeAdLoader2: shows itself once loaded, in the view it is given.
 */
interface NativeAdController : AdSource {
    fun reload() = reloadAd()

    fun init() {}

    fun autoRefresh(enabled: Boolean) {}

    var priority: Int

    val ecpm: Long
}
