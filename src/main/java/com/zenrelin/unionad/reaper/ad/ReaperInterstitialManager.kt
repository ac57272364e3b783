/*
 * Wraps the Reaper SDK's express interstitial ad for one placement and forwards every SDK event,
 * with a log message, to the optional AdWorkerListener. Construction starts the load, but only if
 * the SDK is already initialised. The first loaded ad is kept in mExpressAdCallBack and rendered.
 * A successful render calls showAd at once when showAfterInit was set and no close has happened
 * yet. showAd uses mShowing and a Boolean tag on the ad object to avoid showing the same ad again.
 */
package com.zenrelin.unionad.reaper.ad

import android.app.Activity
import com.norrinix.loader.ReaperAdSDK
import com.norrinix.loader.adspace.ReaperAdSpace
import com.norrinix.loader.listener.InteractionExpressAdCallBack
import com.norrinix.loader.listener.InteractionExpressAdListener
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.int_.InterstitialAdHandler

class ReaperInterstitialManager(
    private val mActivity: Activity,
    private val mPlacementId: String, // 广告位id
    showAfterInit: Boolean,
    private val mAdWorkerListener: AdWorkerListener?
) : InterstitialAdHandler {

    // 插屏广告回调对象
    private var mExpressAdCallBack // 广告对象
            : InteractionExpressAdCallBack? = null
    /**
     * Set by onAdShow and cleared by onAdClosed; while it is true, showAd returns without doing
     * anything.
     */
    private var mShowing = false // 是否正在展示中
    /**
     * Starts true and turns false after the first close, so later render successes no longer show
     * the ad on their own even when showAfterInit is set.
     */
    private var mNoOnceClose = true

    /**
     * 加载插屏广告
     */
    private fun loadAd(showAfterInit: Boolean) {
        // Without an initialised SDK no request is made, so the listener receives neither
        // onAdLoaded nor onAdFailed.
        if (!ReaperAdSDK.isInited()) {
            LogUtil.v("ReaperAdSDK is not init")
            return
        }
        loadInteractionAd(showAfterInit)
    }

    private fun loadInteractionAd(showAfterInit: Boolean) {
        // 上报pv
        ReaperAdSDK.getLoadManager().reportPV(mPlacementId)
        val reaperAdSpace = ReaperAdSpace(mPlacementId)
        ReaperAdSDK.getLoadManager().loadInteractionAd(reaperAdSpace, object : InteractionExpressAdListener {
            override fun onAdClicked(interactionExpressAdCallBack: InteractionExpressAdCallBack?) {
                val logMsg = "---ReaperInt.onAdClicked---"
                LogUtil.v(logMsg)
                mAdWorkerListener?.onAdClick(logMsg)
            }

            override fun onAdClosed(interactionExpressAdCallBack: InteractionExpressAdCallBack?) {
                mNoOnceClose = false
                mShowing = false
                val logMsg = "---ReaperInt.onAdClosed---"
                LogUtil.v(logMsg)
                mAdWorkerListener?.onAdClose(logMsg)
            }

            override fun onAdShow(interactionExpressAdCallBack: InteractionExpressAdCallBack?) {
                mShowing = true
                val logMsg = "---ReaperInt.onAdShow---"
                LogUtil.v(logMsg)
                mAdWorkerListener?.onAdShow(logMsg)
            }

            override fun onFailed(requestId: String?, errMsg: String?) {
                val logMsg = "---ReaperInt.onFailed--- requestId: $requestId, errMsg: $errMsg"
                LogUtil.v(logMsg)
                mAdWorkerListener?.onAdFailed(logMsg)
            }

            override fun onInteractionExpressAdLoaded(expressCallBackList: List<InteractionExpressAdCallBack>?) {
                LogUtil.v("---ReaperInt.onInteractionExpressAdLoaded---")
                expressCallBackList?.let {
                    if (it.isNotEmpty()) {
                        // Only the first ad of the list is kept and rendered; a null or empty list
                        // leaves the field unchanged and reports nothing to the listener.
                        mExpressAdCallBack = it[0]
                        mExpressAdCallBack?.render()
                    }
                }
            }

            override fun onRenderFail(
                interactionExpressAdCallBack: InteractionExpressAdCallBack?,
                errMsg: String?,
                code: Int
            ) {
                val logMsg = "---ReaperInt.onRenderFail--- errMsg: $errMsg , code: $code"
                LogUtil.v(logMsg)
                mAdWorkerListener?.onAdFailed(logMsg)
                interactionExpressAdCallBack?.destroy()
                // The field is cleared only when it is the same instance that failed, so a
                // different ad already held there is not dropped.
                if (mExpressAdCallBack === interactionExpressAdCallBack) mExpressAdCallBack = null
            }

            override fun onRenderSuccess(interactionExpressAdCallBack: InteractionExpressAdCallBack?) {
                val logMsg = "---ReaperInt.onRenderSuccess---"
                LogUtil.v(logMsg)
                mAdWorkerListener?.onAdLoaded(logMsg)
                // Auto-show needs both flags: for example, showAfterInit true and no close yet
                // calls showAd, but after one close it does not.
                if (showAfterInit && mNoOnceClose) {
                    showAd()
                }
            }
        })
    }

    override fun destroy() {
        LogUtil.v("---ReaperInt.destroy---")
        mExpressAdCallBack?.destroy()
    }

    override fun reloadAd() {
        LogUtil.v("---ReaperInt.reloadAd---")
    }

    /**
     * 展示插屏广告
     */
    override fun showAd() {
        if (mShowing) {
            return
        }
        mExpressAdCallBack?.let {
            // The tag marks the ad object as shown: null or false lets it show once and sets it to
            // true, so repeated calls do not show that object again.
            if (it.tag == null || !(it.tag as Boolean)) {
                it.tag = true
                it.showInteractionExpressAd(mActivity)
            }
        }
    }

    /**
     * The flag is reset before loading, and loading starts inside the constructor, so listener
     * callbacks can arrive any time after the object is created.
     */
    init {
        mNoOnceClose = true
        loadAd(showAfterInit)
    }
}
