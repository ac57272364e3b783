/*
 * Loads one Reaper banner into a given container as soon as it is constructed, and passes each SDK
 * callback on to the AdWorkerListener. The SDK first reports loaded ads. The first one is
 * rendered, and a successful render adds its express view to the container. When the ad is shown,
 * older views are cleared, so a reload replaces the previous banner. mAdCallback is the single
 * live ad, and it is destroyed before every new load, on dislike, and on destroy.
 */
package com.zenrelin.unionad.reaper.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.norrinix.loader.ReaperAdSDK
import com.norrinix.loader.adspace.ReaperBannerPositionAdSpace
import com.norrinix.loader.listener.BannerPositionAdCallBack
import com.norrinix.loader.listener.BannerPositionAdListener
import com.norrinix.loader.policy.BannerPositionPolicy
import com.zenrelin.unionad.reaper.utils.DimenUtils
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.banner.BannerAdHandler

class ReaperBannerAdManager(
    private val mActivity: Activity,
    private val mPlacementId: String,
    private val mContainer: ViewGroup,
    private val mAdWorkerListener: AdWorkerListener?
) : BannerAdHandler {
    private var mAdCallback: BannerPositionAdCallBack? = null

    init {
        loadAd()
    }

    private fun loadAd() {
        // If the SDK has not been initialized, nothing is requested and the listener receives no
        // callback at all.
        if (!ReaperAdSDK.isInited()) {
            LogUtil.v("ReaperAdSDK is not init")
            return
        }
        loaBannerAd()
    }

    private fun destroyAd() {
        LogUtil.v("---ReaperBanner.destroyAd---")
        destroyAdCallBack()
        if (mContainer.childCount > 0) {
            mContainer.removeAllViews()
        }
    }

    private fun destroyAdCallBack() {
        mAdCallback?.let {
            LogUtil.v("---ReaperBanner.destroyAdCallBack---")
            it.destroy()
            mAdCallback = null
        }
    }

    private fun loaBannerAd() {
        // The previous ad is released here, but its view stays in the container until onAdShow
        // removes it.
        destroyAdCallBack()
        ReaperAdSDK.getLoadManager().reportPV(mPlacementId)
        val bannerPositionAdSpace = ReaperBannerPositionAdSpace(mPlacementId)
        var layoutParamWidth: Int = mContainer.layoutParams.width
        val layoutParamHeight: Int = mContainer.layoutParams.height
        // A size of 10 px or less counts as not set, which includes MATCH_PARENT (-1),
        // WRAP_CONTENT (-2) and 0. In that case the screen width minus 24 px is used, so a 1080 px
        // screen gives 1056 px.
        if (layoutParamWidth <= 10) {
            layoutParamWidth = DimenUtils.getScreenWidth(mActivity) - 24
        }
        var realHeight: Int = layoutParamHeight
        if (layoutParamHeight <= 10) {
            // A missing height is derived from the width using the SDK's 600x260 size policy.
            realHeight = BannerPositionPolicy.AdSize.AD_SIZE_W600xH260.getHeight(layoutParamWidth)
        }
        //单位为dp,这里将px转为dp
        bannerPositionAdSpace.setWidth(DimenUtils.px2dp(mActivity, layoutParamWidth))
        bannerPositionAdSpace.setHeight(DimenUtils.px2dp(mActivity, realHeight))

        ReaperAdSDK.getLoadManager().loadBannerPositionAd(
            bannerPositionAdSpace,
            object : BannerPositionAdListener {
                override fun onBannerPositionAdLoaded(data: MutableList<out BannerPositionAdCallBack>) {
                    val log = "---ReaperBanner.onBannerPositionAdLoaded--- size: " + data.size
                    LogUtil.v(log)
                    if (data.isNotEmpty()) {
                        // Only the first ad in the list is rendered, and any others are ignored.
                        mAdCallback = data[0]
                        mAdCallback?.render()
                    }
                }

                override fun onRenderSuccess(data: BannerPositionAdCallBack) {
                    val log = "---ReaperBanner.onRenderSuccess--- uuid: " + data.uuid
                    LogUtil.v(log)
                    mAdWorkerListener?.onAdLoaded(log)
                    // Replaces the stored callback with the one that actually rendered, so showAd
                    // and a later destroy act on the right ad.
                    mAdCallback = data
                    showAd()
                    // Called after the view is added, so the dislike UI is tied to the host
                    // Activity.
                    data.setDislikeContext(mActivity)
                }

                override fun onRenderFail(
                    data: BannerPositionAdCallBack,
                    errMsg: String,
                    code: Int
                ) {
                    val log =
                        "---ReaperBanner.onRenderFail--- errMsg: " + errMsg + ", code: " + code + ", uuid: " + data.uuid
                    LogUtil.v(log)
                    mAdWorkerListener?.onAdFailed(log)
                    //加载失败释放资源
                    data.destroy()

                }

                override fun onAdClicked(data: BannerPositionAdCallBack) {
                    val log = "---ReaperBanner.onAdClicked--- uuid: " + data.uuid
                    LogUtil.v(log)
                    mAdWorkerListener?.onAdClick(log)

                }

                override fun onAdShow(data: BannerPositionAdCallBack) {
                    // Removes every child except the last one added, which is the newest banner.
                    // This clears the view left over from an earlier load.
                    if (mContainer.childCount > 1) {
                        mContainer.removeViews(0, mContainer.childCount - 1)
                    }
                    val log = "---ReaperBanner.onAdShow--- uuid: " + data.uuid
                    LogUtil.v(log)
                    mAdWorkerListener?.onAdShow(log)
                }

                override fun onDislike(data: BannerPositionAdCallBack, value: String) {
                    val log =
                        "---ReaperBanner.onDislike--- value: " + value + ", uuid: " + data.uuid
                    LogUtil.v(log)
                    mAdWorkerListener?.onAdClose(log)
                    // After a dislike, the ad is released and the container is emptied, so no
                    // banner remains until reloadAd runs.
                    destroyAd()
                }

                override fun onFailed(requestId: String, errMsg: String) {
                    val log = "---ReaperBanner.onFailed--- requestId: " + requestId + ", errMsg: " + errMsg
                    LogUtil.v(log)
                    mAdWorkerListener?.onAdFailed(log)

                }
            }
        )
    }

    private fun showAd() {
        // Nothing is added when the SDK returns no express view.
        val view: View? = mAdCallback?.getExpressAdView()
        if (view != null) {
            mContainer.addView(view)
        }
    }

    override fun destroy() {
        LogUtil.v("---ReaperBanner.destroy---")
        destroyAd()
    }

    override fun reloadAd() {
        LogUtil.v("---ReaperBanner.reloadAd---")
        // Releases the current ad and requests a new one. The old view stays visible until the new
        // ad is shown.
        loaBannerAd()
    }

    override fun autoRefresh(autoRefresh: Boolean) {}
}
