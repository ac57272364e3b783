/*
 * Loads a template banner ad from ReaperAdSDK, renders it and places its view into the given
 * container, relaying events to the optional AdWorkerListener. The flow is load, then render of
 * the first returned callback, then on render success the callback is stored and its express view
 * added to the container; onAdShow later trims older views so only the newest remains. mAdCallback
 * holds the single current ad: each new load releases the previous one, and dislike or destroy
 * also empty the container.
 */
package com.zenrelin.unionad.reaper.ad

import android.app.Activity
import android.view.ViewGroup
import com.norrinix.loader.ReaperAdSDK
import com.norrinix.loader.adspace.ReaperBannerPositionAdSpace
import com.norrinix.loader.listener.BannerPositionAdCallBack
import com.norrinix.loader.listener.BannerPositionAdListener
import com.zenrelin.unionad.reaper.utils.DimenUtils
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.native_.NativeAdHandler

class ReaperTemplateAdManager(activity: Activity, placementId: String, container: ViewGroup, adConfig: AdConfig, private val mAdWorkerListener: AdWorkerListener?): NativeAdHandler {

    private val mActivity: Activity = activity

    private val mPlacementId: String = placementId

    private val mContainer: ViewGroup = container

    private val mAdConfig: AdConfig = adConfig

    private var mAdCallback: BannerPositionAdCallBack? = null

    init {
        loadAd()
    }

    /**
     * Releases the SDK callback before removing views; afterwards the container is empty and
     * mAdCallback is null.
     */
    private fun destroyAd() {
        LogUtil.v("---ReaperTemplate.destroyAd---")
        destroyAdCallBack()
        if (mContainer.childCount > 0) {
            mContainer.removeAllViews()
        }
    }

    private fun destroyAdCallBack() {
        if (mAdCallback != null) {
            LogUtil.v("---ReaperTemplate.destroyAdCallBack---")
            mAdCallback?.destroy()
            mAdCallback = null
        }
    }

    private fun loaBannerAd() {
        // Releasing the previous callback here leaves its view in the container; that view goes
        // only when the new ad's onAdShow trims the container.
        destroyAdCallBack()
        ReaperAdSDK.getLoadManager().reportPV(mPlacementId)
        val bannerPositionAdSpace = ReaperBannerPositionAdSpace(mPlacementId)
        var realWidth = mAdConfig.width
        // A configured width of 10 or less falls back to the screen width minus 24; for example a
        // width of 0 on a screen reported as 1080 gives 1056, which px2dp converts before it
        // becomes the space width.
        if (realWidth <= 10) {
            realWidth = DimenUtils.getScreenWidth(mActivity) - 24
        }
        bannerPositionAdSpace.width = DimenUtils.px2dp(mActivity, realWidth)
        ReaperAdSDK.getLoadManager().loadBannerPositionAd(bannerPositionAdSpace, object : BannerPositionAdListener {

            override fun onAdClicked(adCallBack: BannerPositionAdCallBack) {
                val msg = "---ReaperTemplate.onAdClicked--- uuid: ${adCallBack.uuid}"
                LogUtil.v(msg)
                mAdWorkerListener?.onAdClick(msg)
            }

            override fun onAdShow(adCallBack: BannerPositionAdCallBack) {
                // Posted so the trim runs after this callback returns; removeViews(0, childCount -
                // 1) keeps only the last child, so with three children the first two are removed
                // and the view added last stays.
                mContainer.post {
                    if (mContainer.childCount > 1) {
                        mContainer.removeViews(0, mContainer.childCount - 1)
                    }
                }
                val msg = "---ReaperTemplate.onAdShow--- uuid: ${adCallBack.uuid}"
                LogUtil.v(msg)
                mAdWorkerListener?.onAdShow(msg)
            }

            override fun onBannerPositionAdLoaded(adCallBackList: List<BannerPositionAdCallBack>) {
                // An empty list is reported as a load failure even though the SDK called its
                // loaded method.
                if (adCallBackList.isEmpty()) {
                    val msg = "---ReaperTemplate.onAdLoadedFail--- size: ${adCallBackList.size}"
                    LogUtil.v(msg)
                    mAdWorkerListener?.onAdFailed(msg)
                } else {
                    val msg = "---ReaperTemplate.onBannerPositionAdLoaded--- size: ${adCallBackList.size}"
                    LogUtil.v(msg)
                    // Only the first callback is rendered; further entries in the list are not
                    // used.
                    mAdCallback = adCallBackList[0]
                    mAdCallback?.render()
                }
            }

            override fun onDislike(adCallBack: BannerPositionAdCallBack, value: String) {
                val msg = "---ReaperTemplate.onDislike--- value: $value, uuid: ${adCallBack.uuid}"
                LogUtil.v(msg)
                mAdWorkerListener?.onAdClose(msg)
                destroyAd()
            }

            override fun onFailed(requestId: String, errMsg: String) {
                val msg = "---ReaperTemplate.onFailed--- requestId: $requestId, errMsg: $errMsg"
                LogUtil.v(msg)
                mAdWorkerListener?.onAdFailed(msg)
            }

            override fun onRenderFail(adCallBack: BannerPositionAdCallBack, errMsg: String, errCode: Int) {
                val msg = "---ReaperTemplate.onRenderFail--- errMsg: $errMsg, code: $errCode, uuid: ${adCallBack.uuid}"
                LogUtil.v(msg)
                mAdWorkerListener?.onAdFailed(msg)
                adCallBack.destroy()
            }

            override fun onRenderSuccess(adCallBack: BannerPositionAdCallBack) {
                val msg = "---ReaperTemplate.onRenderSuccess--- uuid: ${adCallBack.uuid}"
                LogUtil.v(msg)
                mAdWorkerListener?.onAdLoaded(msg)
                // The rendered callback must replace mAdCallback before showAd, because showAd
                // reads its expressAdView.
                mAdCallback = adCallBack
                showAd()
                adCallBack.setDislikeContext(mActivity)
            }

        })
    }

    private fun loadAd() {
        if (!ReaperAdSDK.isInited()) {
            LogUtil.v("ReaperAdSDK is not init")
            return
        }
        loaBannerAd()
    }

    private fun showAd() {
        val expressAdView = mAdCallback?.expressAdView
        if (expressAdView != null) {
            mContainer.addView(expressAdView)
        }
    }

    override fun autoRefresh(autoRefresh: Boolean) {

    }

    override fun destroy() {
        LogUtil.v("---ReaperTemplate.destroy---")
        destroyAd()
    }

    /**
     * Unlike construction, reload goes straight to loaBannerAd without checking that the SDK is
     * initialised.
     */
    override fun reloadAd() {
        LogUtil.v("---ReaperTemplate.reloadAd---")
        loaBannerAd()
    }

}
