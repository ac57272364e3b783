package com.zenrelin.unionad.worker.flutter.channel

/**
 * Calls from Flutter on a platform view's channel.
 */
interface AdViewFlutterMethod {
    fun showAd()
    fun onAdExposure()
    fun reloadAd()
    fun closeAd()
}
