/*
 * Gathers interstitial ad loaders from several channels into one InterstitialArena, then hands
 * price queries and display to that arena. Most load methods refresh the arena's request timeout
 * and bidding flag first. They then build a channel-specific loader from the activity, ad id,
 * showAfterInit and listener, tag it with the slotModeMap integer for that id, and add it as a
 * competitor. Ecpm, price and ad-mode queries, and showAd, read whatever competitors the loads
 * have added by then.
 */
package interstitial

import android.app.Activity
import android.widget.FrameLayout
import ads.InterstitialAdManager
import ads2.InterstitialManager
import com.zenrelin.arena.ArenaConfig
import com.zenrelin.arena.InterstitialArena
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.qadx.int_.InterstitialAd2
import com.zenrelin.unionad.utils.Logger
import com.zenrelin.unionad.worker.AdEventListener
import com.zenrelin.unionad.worker.AdWorker
import com.zenrelin.unionad.yifan.ad.YiFanInterstitialManager
import ads.huawei.HwInterstitialAd
import app.splash.WMInterstitialAd

internal class InterstitialWorker(
    activity: Activity,
    placementId: String,
    slotModeMap: Map<String, Any>?,
    private val showAfterInit: Boolean,
    listener: AdEventListener?
) : AdWorker<AdManager>(
    activity,
    FrameLayout(activity),
    placementId,
    slotModeMap,
    listener
), AdManager {

    /**
     * One arena per worker, keyed by the placement id; every competitor added by the load methods
     * ends up here.
     */
    private val arena: InterstitialArena = InterstitialArena(ArenaConfig(
        adId = placementId
    ))

    private val logger: Logger = InterstitialArena.getLogger()

    override fun loadBeiYeAd(adId: String) {
        updateRequestTimeout()
        logger.info("fillBeiYeAd: showAfterInit = $showAfterInit,adId = $adId")
        arena.addCompetitor(
            InterstitialAdManager(
                activity, adId, showAfterInit, listener
            ).also {
                // A missing or null entry for adId gives -1, while a non-Int value fails the cast
                // with a ClassCastException; the other tagged loaders follow the same rule.
                it.setStatus(slotModeMap[adId] as Int? ?: -1)
            })
    }

    override fun loadBeiziAd(adId: String) {
        updateRequestTimeout()
        logger.info("fillBeiZiAd: showAfterInit = $showAfterInit,adId = $adId")
        arena.addCompetitor(
            InterstitialManager(
                activity, adId, showAfterInit, listener
            ).also { it.setState(slotModeMap[adId] as Int? ?: -1) })
    }

    override fun loadHuaweiAd(adId: String) {
        updateRequestTimeout()
        logger.info("fillHuaweiAd: showAfterInit = $showAfterInit")
        arena.addCompetitor(HwInterstitialAd(
            activity, adId, showAfterInit, listener
        ).also { it.priority = slotModeMap[adId] as Int? ?: -1 })
    }

    /**
     * This channel is built from the ad bean instead of an id and gets no slot-mode value.
     */
    override fun loadQadxAd(showAdInfo: MultiChannelAdBean.Ads) {
        updateRequestTimeout()
        logger.info("fillQadxAd: showAfterInit = $showAfterInit")
        arena.addCompetitor(
            InterstitialAd2(
                activity, showAdInfo, showAfterInit, listener
            )
        )
    }

    override fun loadReaperAd(adId: String) {

    }

    override fun loadWmAd(adId: String) {
        updateRequestTimeout()
        logger.info("fillWMAd: showAfterInit = $showAfterInit,interstitialArena = ${arena}")
        logger.info("current competitors number = ${arena.getCompetitors().size}")
        arena.addCompetitor(
            WMInterstitialAd(
                activity, adId, showAfterInit, listener
            ).also { it.slotMode = slotModeMap[adId] as Int? ?: -1 })
    }

    override fun loadYiFanAd(adId: String) {
        updateRequestTimeout()
        logger.info("fillYiFanAd: showAfterInit = $showAfterInit,adId = $adId")
        arena.addCompetitor(YiFanInterstitialManager(
            activity,
            adId,
            showAfterInit,
            listener
        ).also {
            it.setIndex(slotModeMap[adId] as Int? ?: -1)
        })
    }

    /**
     * Runs before each competitor is added, so the arena sees the current requestTimeout and
     * competitive-mode flag at that point.
     */
    private fun updateRequestTimeout() {
        val timeout = requestTimeout
        logger.info("updateRequestTimeout,timeout:$timeout,biddingIsEnable:${isCompetitiveMode()}")
        arena.apply {
            // The timeout is set through InterstitialArena itself rather than this arena instance.
            InterstitialArena.setRequestTimeout(timeout)
            setBiddingEnabled(isCompetitiveMode())
        }
    }

    /**
     * The list comes straight from the arena, covering its competitors rather than a single
     * loader.
     */
    override fun getEcpmList(): List<Long> {
        return arena.getEcpmList()
    }

    @Deprecated("always return 0,you can get ecpm in interstitialArena")
    override fun getEcpm(): Long {
        return 0
    }

    @Deprecated("")
    override fun getRank(): Int {
        return -1
    }

    override fun getAdMode(): Int {
        return arena.getAdMode()
    }

    override fun getPrice(): Long {
        return arena.getPrice()
    }

    /**
     * Names AdWorker's implementation explicitly, choosing it over any reloadAd supplied through
     * AdManager.
     */
    override fun reloadAd() = super<AdWorker>.reloadAd()

    override fun showAd() {
        logger.info("showAd: showAfterInit = $showAfterInit")
        // The arena, not this worker, decides which competitor is displayed.
        arena.show()
    }
}
