package bannerad

import com.zenrelin.unionad.worker.AdSource

/**
 * 横幅广告 of one channel (YiFan) for app.banner.worker.BannerAdWorker.
 */
interface BannerAdManager : AdSource {
    fun reload()

    override fun reloadAd() = reload()

    fun onVisibilityChanged(isVisibleToUser: Boolean) {}
}
