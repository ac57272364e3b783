package interstitial

import com.zenrelin.unionad.worker.AdSource

/**
 * 插屏广告 of one channel as a competitor of com.zenrelin.arena.InterstitialArena (and
 * InterstitialWorker itself). The channels' managers name the same things differently, so every
 * member has a default that passes on to its other name:
 * showAd -> show; showAgain -> showAdAgain -> showAd; reloadAd -> reload; refreshAd -> reloadAd;
 * currentStatus -> getRank -> getAdIndex -> priority (the channel, AdChannel.type, in bidding).
 */
interface AdManager : AdSource {
    fun showAd() = show()

    fun show() {}

    fun showAdAgain() = showAd()

    fun showAgain() = showAdAgain()

    override fun reloadAd() = reload()

    fun reload() {}

    fun refreshAd() = reloadAd()

    fun pause() {}

    fun reset() {}

    /** 价格, 0 when not loaded */
    fun getEcpm(): Long = 0

    fun currentStatus(): Int = getRank()

    fun getRank(): Int = getAdIndex()

    fun getAdIndex(): Int = priority

    var priority: Int
        get() = -1
        set(value) {}

    fun onStateChanged(flag: Boolean) {}
}
