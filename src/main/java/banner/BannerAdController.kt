package banner

import com.zenrelin.unionad.worker.AdSource

/**
 * 横幅广告 of one channel (Huawei) for app.banner.worker.BannerAdWorker.
 */
interface BannerAdController : AdSource {
    fun autoRefresh(enabled: Boolean)
}
