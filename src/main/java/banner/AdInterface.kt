package banner

import com.zenrelin.unionad.worker.AdSource

/**
 * 横幅广告 of the QADX channel for app.banner.worker.BannerAdWorker.
 */
interface AdInterface : AdSource {
    fun onVisibilityChanged(visible: Boolean) {}
}
