package app.flutter

/**
 * Calls from Flutter on a per-ad channel (MethodChannelBridge): showAd, reloadAd, closeAd,
 * onAdExposure. A listener overrides either name of each; showAd passes on to onShowAd and so on.
 */
interface AdChannelListener {
    fun showAd() = onShowAd()
    fun onShowAd() {}

    fun reloadAd() = onReloadAd()
    fun onReloadAd() {}

    fun closeAd() = onCloseAd()
    fun onCloseAd() {}

    fun onAdExposure() {}
}
