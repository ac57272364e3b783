/*
 * Creates a full-screen Huawei splash view at construction, starts its load and adds it to the
 * container, passing load and display events to the optional AdWorkerListener. Dismissal maps to
 * onAdClose, a load failure to onAdFailed with the SDK error code appended, and clicks and
 * displays to onAdClick and onAdShow. destroy detaches and destroys the view, and reloadAd does
 * nothing.
 */
package com.zenrelin.unionad.huawei.ad

import android.app.Activity
import android.view.ViewGroup
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.splash.SplashAdDisplayListener
import com.huawei.hms.ads.splash.SplashView
import com.huawei.hms.ads.splash.SplashView.SplashAdLoadListener
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.splash.SplashAdHandler

/**
 * 华为 -- 开屏广告管理类
 */
class HwSplashAdManager constructor(
    private val mActivity: Activity,
    private val mContainer: ViewGroup,
    private val mPlacementId: String,
    private val mAdWorkerListener: AdWorkerListener?
) : SplashAdHandler {

    private var mSplashView: SplashView? = null

    init {
        loadAd()
    }

    private fun loadAd() {
        val adParam = AdParam.Builder().build()
        val mSplashAdLoadListener: SplashAdLoadListener = object : SplashAdLoadListener() {
            override fun onAdDismissed() {
                LogUtil.v("---HwSplash.onAdDismissed---")
                mAdWorkerListener?.onAdClose("---HwSplash.onAdDismissed---")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                val errorMessage = "---HwSplash.onAdFailedToLoad---" + errorCode
                LogUtil.v(errorMessage)
                // The error code is appended to the message, so code 3 gives
                // "---HwSplash.onAdFailedToLoad---3".
                mAdWorkerListener?.onAdFailed(errorMessage)
            }

            override fun onAdLoaded() {
                LogUtil.v("---HwSplash.onAdLoaded---")
                mAdWorkerListener?.onAdLoaded("---HwSplash.onAdLoaded---")
            }
        }
        val mSplashViewAdListener: SplashAdDisplayListener = object : SplashAdDisplayListener() {
            override fun onAdClick() {
                LogUtil.v("---HwSplash.onAdClick---")
                mAdWorkerListener?.onAdClick("---HwSplash.onAdClick---")
            }

            override fun onAdShowed() {
                LogUtil.v("---HwSplash.onAdShowed---")
                mAdWorkerListener?.onAdShow("---HwSplash.onAdShowed---")
            }
        }
        // This local shadows the field of the same name; the field is set only at the end, after
        // the view is in the container.
        val mSplashView = SplashView(mActivity)
        // 设置开屏视频音频焦点类型
        mSplashView.setAudioFocusType(1)
        mSplashView.setAdDisplayListener(mSplashViewAdListener)
        // 加载广告
        mSplashView.load(mPlacementId, 1, adParam, mSplashAdLoadListener)
        val splashLayoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // 将开屏广告视图压入容器并自适应视图大小
        mContainer.addView(mSplashView, splashLayoutParams)
        // Storing the view in the field is what lets destroy later remove and release it.
        this.mSplashView = mSplashView
    }

    override fun destroy() {
        // Removes the view from the container before destroying it; nulling the field afterwards
        // makes a second destroy call do nothing.
        mSplashView?.let {
            mContainer.removeView(it)
            it.destroyView()
        }
        mSplashView = null
    }

    override fun reloadAd() {}
}
