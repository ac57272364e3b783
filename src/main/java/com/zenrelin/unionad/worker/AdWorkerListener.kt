package com.zenrelin.unionad.worker

/**
 * The worker listener of the "fill" generation (banner, native, interstitial and splash views):
 * onAdLoaded, onAdShow, onAdClick, onAdClose, onAdFailed, onAdReload, onAdReloadFail,
 * onAdRatioReset of AdEventListener.
 */
interface AdWorkerListener : AdEventListener
