package com.zenrelin.unionad.worker

/**
 * 广告事件回调. The ad managers and workers of both generations call these under several names;
 * each name has a default body that passes the event on along its chain, so a listener overrides
 * whichever name it likes and hears the event when any name of the chain is called:
 * - loaded: onAdCompleted -> onAdSuccess -> onAdLoad -> onAdLoaded
 * - shown: onAdShown -> onAdExposure -> onShow -> onAdShow
 * - clicked: onAdClicked -> onClick -> onAdClick
 * - closed: onAdClosed -> onClose -> onAdClose
 * - reloaded: onAdRefreshLoaded -> onAdReload; reload failed: onAdReloadFailed -> onAdRefreshFailed -> onAdReloadFail
 * - ratio: onAspectRatio -> resetAdRatio -> onResetAdRatio -> onAdRatioReset
 * - reward: onReward -> onRewardVerify -> onAdRewardEffective
 * AdWorker calls the first name of each chain on its delegate.
 */
interface AdEventListener {
    fun onAdCompleted(msg: String) = onAdSuccess(msg)
    fun onAdSuccess(msg: String) = onAdLoad(msg)
    fun onAdLoad(msg: String) = onAdLoaded(msg)
    fun onAdLoaded(msg: String) {}

    fun onAdShown(msg: String) = onAdExposure(msg)
    fun onAdExposure(msg: String) = onShow(msg)
    fun onShow(msg: String) = onAdShow(msg)
    fun onAdShow(msg: String) {}

    fun onAdClicked(msg: String) = onClick(msg)
    fun onClick(msg: String) = onAdClick(msg)
    fun onAdClick(msg: String) {}

    fun onAdClosed(msg: String) = onClose(msg)
    fun onClose(msg: String) = onAdClose(msg)
    fun onAdClose(msg: String) {}

    fun onAdFailed(msg: String) {}

    fun onAdRefreshLoaded(msg: String) = onAdReload(msg)
    fun onAdReload(msg: String) {}

    fun onAdReloadFailed(msg: String) = onAdRefreshFailed(msg)
    fun onAdRefreshFailed(msg: String) = onAdReloadFail(msg)
    fun onAdReloadFail(msg: String) {}

    fun onAspectRatio(ratio: Double) = resetAdRatio(ratio)
    fun resetAdRatio(ratio: Double) = onResetAdRatio(ratio)
    fun onResetAdRatio(ratio: Double) = onAdRatioReset(ratio)
    fun onAdRatioReset(ratio: Double) {}

    fun onReward(msg: String) = onRewardVerify(msg)
    fun onRewardVerify(msg: String) = onAdRewardEffective(msg)
    fun onAdRewardEffective(msg: String) {}

    /** 广告曝光 (worker 转发) */
    fun onAdExposed(msg: String) {}

    /** 竞价价格 */
    fun onPriceReceived(price: Double) {}

    /** 视频开始与结束 */
    fun onAdStart(msg: String) {}
    fun onAdEnd(msg: String) {}
}
