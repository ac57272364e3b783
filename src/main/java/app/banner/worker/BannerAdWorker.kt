package app.banner.worker

import ads.huawei.HwBannerAd
import android.app.Activity
import android.view.ViewGroup
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.qadx.banner.BannerAd
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener
import com.zenrelin.unionad.worker.AdSource
import com.zenrelin.unionad.worker.AdWorker
import com.zenrelin.unionad.yifan.ad.YiFanBannerAdManager

/**
 * 横幅广告 worker of the platform views (app.banner.ad): the slot's channels, as AdWorker polls
 * them, load their banner into the container. A QADX banner already shown is reloaded with the new
 * ad instead of being rebuilt.
 */
class BannerAdWorker(
    activity: Activity,
    container: ViewGroup,
    placementId: String,
    extras: Map<String, Any?>?,
    listener: AdEventListener?
) : AdWorker<AdSource>(activity, container, placementId, extras, listener) {

    private val tag = "AppBannerAdWorker"

    override fun loadHuaweiAd(adId: String) {
        DebugLog2.logTagged(tag, "loadHuaweiAd: $adId")
        currentAd = HwBannerAd(activity, adId, container, listener)
    }

    override fun loadQadxAd(ads: MultiChannelAdBean.Ads) {
        DebugLog2.logTagged(tag, "loadQadxAd: ${ads.adId}")
        val ad = currentAd
        if (ad is BannerAd) {
            ad.reloadWithData(ads)
        } else {
            currentAd = BannerAd(activity, container, ads, listener)
        }
    }

    override fun loadYiFanAd(adId: String) {
        DebugLog2.logTagged(tag, "loadYiFanAd: $adId")
        currentAd = YiFanBannerAdManager(activity, adId, container, listener)
    }

    override fun loadBeiziAd(adId: String) {
        listener.onAdFailed("---$tag.loadBeiziAd: no BeiZi banner, ${adId}---")
    }

    override fun loadReaperAd(adId: String) {
        listener.onAdFailed("---$tag.loadReaperAd: no Reaper banner, ${adId}---")
    }
}
