package app.flutter

/**
 * Ad events a platform view or a loaded ad sends to its Flutter channel.
 */
interface AdEventSink {
    fun onAdLoaded()
    fun onAdShow()
    fun onAdClick()
    fun adClose()
    fun onAdFailed()
    fun resetAdRatio(ratio: Double)
    fun onAdRewardEffective()
}
