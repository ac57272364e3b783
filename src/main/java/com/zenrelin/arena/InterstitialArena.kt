package com.zenrelin.arena

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.zenrelin.unionad.utils.Logger
import interstitial.AdManager

/**
 * 插屏竞价场 of one interstitial slot. Each channel the worker loads joins as a competitor.
 * Waterfall: the channels join one after another as the earlier ones fail, and the last one to
 * join is the one shown. Bidding: all channels join at once; show() picks the competitor with the
 * highest eCPM (a competitor that has not loaded bids 0), the earlier one on a tie.
 */
class InterstitialArena(val config: ArenaConfig) {

    private val competitors = mutableListOf<AdManager>()
    private var biddingEnabled = false
    private var startMillis = 0L
    private val handler = Handler(Looper.getMainLooper())

    fun addCompetitor(competitor: AdManager) {
        if (competitors.isEmpty()) startMillis = SystemClock.uptimeMillis()
        competitors.add(competitor)
        logger.info("addCompetitor: ${config.adId}, competitors = ${competitors.size}, bidding = $biddingEnabled")
    }

    fun getCompetitors(): List<AdManager> = competitors

    fun setBiddingEnabled(enabled: Boolean) {
        biddingEnabled = enabled
    }

    /** 胜出者: the highest bid in bidding, else the last to join */
    fun winner(): AdManager? {
        if (competitors.isEmpty()) return null
        if (!biddingEnabled) return competitors.last()
        var best = competitors.first()
        for (competitor in competitors) {
            if (competitor.getEcpm() > best.getEcpm()) best = competitor
        }
        return best
    }

    /**
     * In bidding, a show asked for while some competitor has not bid yet waits for it until the
     * request timeout has passed since the first one joined.
     */
    fun show() {
        val waited = SystemClock.uptimeMillis() - startMillis
        if (biddingEnabled && competitors.any { it.getEcpm() <= 0 } && waited < timeoutMillis) {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ show() }, timeoutMillis - waited)
            return
        }
        val winner = winner()
        logger.info("show: ${config.adId}, winner = $winner")
        winner?.showAd()
    }

    /** 各渠道出价, highest first (bids of 0 left out) */
    fun getEcpmList(): List<Long> = competitors.map { it.getEcpm() }.filter { it > 0 }.sortedDescending()

    fun getPrice(): Long = winner()?.getEcpm() ?: 0

    /** 胜出渠道 (AdChannel.type), -1 when unknown */
    fun getAdMode(): Int = winner()?.currentStatus() ?: -1

    companion object {
        private val logger = Logger("InterstitialArena")

        /** 竞价等待时间 (ms) */
        private var timeoutMillis: Long = 1800

        @JvmStatic
        fun setRequestTimeout(timeout: Long) {
            timeoutMillis = timeout
        }

        @JvmStatic
        fun getLogger(): Logger = logger
    }
}
