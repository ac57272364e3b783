package com.zenrelin.unionad.worker.flutter.channel

/**
 * Ad events a platform view sends to its Flutter channel.
 */
interface AdViewNativeEvent {
    fun adLoaded()
    fun adShow()
    fun adClick()
    fun adClose()
    fun adFailed()
    fun adRatioReset(ratio: Double)
    fun adRewardVerify()
}
