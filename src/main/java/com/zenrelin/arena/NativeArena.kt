package com.zenrelin.arena

import android.os.Handler
import android.os.Looper
import com.zenrelin.unionad.utils.Logger

/**
 * 信息流竞价场 of one native ad view (app.loader.NativeAdLoader2). The loader adds each channel it
 * loads as a competitor: its bid (eCPM) and how to show it. A competitor that has loaded tells the
 * arena through onAdLoaded or refresh (it does not say which one it is), and one that shows itself
 * ends the arena through release.
 * Waterfall: the channel loading now is the last to join, and it is shown when it reports.
 * Bidding: once every competitor has reported, or the request timeout has passed since the first
 * report, the highest bid is shown (the earlier on a tie).
 */
class NativeArena(val key: String, private val biddingEnabled: Boolean, private val requestTimeout: Long) {

    private class Competitor(val ecpm: () -> Long, val show: () -> Unit)

    private val competitors = mutableListOf<Competitor>()
    private var loaded = 0
    private var settled = false
    private val handler = Handler(Looper.getMainLooper())

    fun addCompetitor(ecpm: () -> Long, show: () -> Unit) {
        competitors.add(Competitor(ecpm, show))
        logger.info("addCompetitor: $key, competitors = ${competitors.size}, bidding = $biddingEnabled")
    }

    fun onAdLoaded() {
        if (settled || competitors.isEmpty()) return
        loaded++
        if (!biddingEnabled) {
            competitors.last().show()
            return
        }
        if (loaded >= competitors.size) {
            settle()
        } else if (loaded == 1) {
            handler.postDelayed({ settle() }, requestTimeout)
        }
    }

    fun refresh() = onAdLoaded()

    fun notifyLoaded() = onAdLoaded()

    private fun settle() {
        if (settled) return
        settled = true
        handler.removeCallbacksAndMessages(null)
        var best = competitors.first()
        for (competitor in competitors) {
            if (competitor.ecpm() > best.ecpm()) best = competitor
        }
        logger.info("settle: $key, price = ${best.ecpm()}")
        best.show()
    }

    /** 各渠道出价, highest first (bids of 0 left out) */
    fun getEcpmList(): List<Long> = competitors.map { it.ecpm() }.filter { it > 0 }.sortedDescending()

    /** The arena is done: a competitor has shown itself, or the view is gone. */
    fun release() {
        settled = true
        handler.removeCallbacksAndMessages(null)
        NativeArenaManager.getInstance().removeArena(key)
    }

    companion object {
        private val logger = Logger("NativeArena")

        @JvmStatic
        fun getLogger(): Logger = logger

        fun logger(): Logger = logger
    }
}
