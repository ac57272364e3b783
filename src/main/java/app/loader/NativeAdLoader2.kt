package app.loader

import ads.NativeAdManager
import ads.banner.NativeBannerAdManager
import ads.huawei.HwNativeAd
import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.splash.NativePotAdManager
import com.zenrelin.arena.NativeArena
import com.zenrelin.arena.NativeArenaManager
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.qadx.native_.QadxNativeAdManager
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdEventListener
import com.zenrelin.unionad.worker.AdSource
import com.zenrelin.unionad.worker.AdWorker
import com.zenrelin.unionad.yifan.ad.YiFanNativeAdController
import com.zenrelin.unionad.yifan.ad.YiFanNativeExpressAdManager

/**
 * 信息流广告 loader of app.nativead.NativeAdView: the slot's channels, as AdWorker polls them, load
 * a native ad of adConfig's size into the container. Each round of channels bids in a NativeArena
 * (waterfall: the channel loading now is shown; bidding: the best bid), which the channels that
 * wait to be shown report to; the others show themselves.
 */
class NativeAdLoader2(
    activity: Activity,
    container: ViewGroup,
    placementId: String,
    extras: Map<String, Any?>?,
    private val adConfig: AdConfig,
    listener: AdEventListener?
) : AdWorker<AdSource>(activity, container, placementId, extras, listener) {

    private val tag = "NativeAdLoader2"
    private var arena: NativeArena? = null

    /** The arena of this round of channels; a new round (after a show or a reload) opens a new one. */
    private fun arena(): NativeArena {
        val key = "native_${placementId}_${hashCode()}"
        val open = NativeArenaManager.getInstance().getArena(key)
        if (open != null && open === arena) return open
        return NativeArenaManager.getInstance().createArena(key, isCompetitiveMode(), requestTimeout).also { arena = it }
    }

    /** Huawei's ad puts itself in the view it is given: a holder, which the container gets if the ad wins. */
    override fun loadHuaweiAd(adId: String) {
        DebugLog2.logTagged(tag, "loadHuaweiAd: $adId")
        val arena = arena()
        val holder = FrameLayout(activity)
        val ad = HwNativeAd(activity, adId, holder, adConfig, object : AdEventListener by listener {
            override fun onAdLoaded(msg: String) = arena.onAdLoaded()
        })
        arena.addCompetitor({ ad.ecpm }, { container.addView(holder); listener.onAdLoaded("---HwNative.onAdLoaded---") })
        currentAd = ad
        ad.reloadAd()
    }

    override fun loadBeiYeAd(adId: String) {
        DebugLog2.logTagged(tag, "loadBeiYeAd: $adId")
        val arena = arena()
        val ad = NativeAdManager(activity, adId, container, adConfig, listener, arena.key)
        arena.addCompetitor({ ad.getEcpm() }, { ad.showAd() })
        currentAd = ad
    }

    override fun loadBeiziAd(adId: String) {
        DebugLog2.logTagged(tag, "loadBeiziAd: $adId")
        val arena = arena()
        val ad = NativeBannerAdManager(activity, container, adId, adConfig, listener, arena.key)
        arena.addCompetitor({ ad.getEcpm() }, { ad.showAd() })
        currentAd = ad
    }

    /** Portrait slots get the self-rendered native ad, the others the template (express) ad. */
    override fun loadYiFanAd(adId: String) {
        DebugLog2.logTagged(tag, "loadYiFanAd: $adId")
        val arena = arena()
        if (adConfig.width < adConfig.height) {
            val ad = YiFanNativeAdController(activity, adId, container, adConfig, listener, arena.key)
            arena.addCompetitor({ ad.getEcpm() }, { ad.renderLoadedAd() })
            currentAd = ad
        } else {
            val ad = YiFanNativeExpressAdManager(activity, adId, container, adConfig, listener, arena.key)
            arena.addCompetitor({ ad.getEcpm() }, { ad.show() })
            currentAd = ad
        }
    }

    override fun loadWmAd(adId: String) {
        DebugLog2.logTagged(tag, "loadWmAd: $adId")
        val arena = arena()
        val ad = NativePotAdManager(activity, adId, container, adConfig, listener, arena.key)
        arena.addCompetitor({ ad.getEcpm() }, { ad.show() })
        currentAd = ad
    }

    override fun loadQadxAd(ads: MultiChannelAdBean.Ads) {
        DebugLog2.logTagged(tag, "loadQadxAd: ${ads.adId}")
        val ad = currentAd
        if (ad is QadxNativeAdManager) {
            ad.reloadQadxAd(ads)
        } else {
            currentAd = QadxNativeAdManager(activity, container, adConfig, ads, mAdWorkerListener)
        }
    }

    override fun loadReaperAd(adId: String) {
        listener.onAdFailed("---$tag.loadReaperAd: no Reaper native here, ${adId}---")
    }

    override fun getEcpmList(): List<Long> = arena?.getEcpmList() ?: ArrayList()

    override fun destroy() {
        arena?.release()
        super.destroy()
    }
}
