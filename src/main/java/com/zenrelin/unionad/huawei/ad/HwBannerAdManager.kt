/*
 * Shows a dynamic-size banner ad inside a caller-supplied container and reports its lifecycle to
 * an AdWorkerListener. Construction creates the BannerView, adds it centered to the container and
 * starts the first load, and later loads come only from reloadAd. Two flags shared by the SDK
 * callbacks separate the first load and impression from later ones. As a result, the listener gets
 * onAdLoaded and onAdShow once, and then onAdReload and onAdReloadFail. A close event tears the
 * view down only if no impression arrives within 500 ms; such an impression is treated as a return
 * from the landing page.
 */
package com.zenrelin.unionad.huawei.ad

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BannerAdSize
import com.huawei.hms.ads.banner.BannerView
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.banner.BannerAdHandler

class HwBannerAdManager(
        context: Context,
        placementId: String,
        container: ViewGroup,
        private val mAdWorkerListener: AdWorkerListener?
): BannerAdHandler {
    
    private var mBannerView: BannerView? = null //横幅广告视图
    /**
     * Becomes true at the first impression and is never reset; it decides between first-time and
     * reload callbacks for load and failure events.
     */
    private var mHasFirstShow = false //是否首次展示
    /**
     * Set by any impression after the first; onAdClosed clears it and reads it again 500 ms later
     * to decide whether to tear down.
     */
    private var mIsLandingPageBack = false //是否是点击从落地页返回
    private val mContext: Context = context
    private val mPlacementId: String = placementId
    private val mContainer: ViewGroup = container
    
    init {
        loadAd()
    }
    
    /**
     * Destroys and detaches the view, then nulls the reference so later reloadAd calls do nothing,
     * then notifies onAdClose.
     */
    private fun adClose(){
        mBannerView?.let {
            it.destroy()
            if(null != it.parent){
                (it.parent as ViewGroup).removeView(it)
            }
        }
        mBannerView = null
        LogUtil.v("---HwBanner.onAdClose---")
        mAdWorkerListener?.onAdClose("---HwBanner.onAdClose---")
    }
    
    private fun loadAd(){
        //加载横幅广告
        mBannerView = BannerView(mContext)
        mBannerView?.adId = mPlacementId
        mBannerView?.adListener = object : AdListener(){
            override fun onAdClicked() {
                LogUtil.v("---HwBanner.onAdClicked---")
                mAdWorkerListener?.onAdClick("---HwBanner.onAdClicked---")
            }

            override fun onAdClosed() {
                LogUtil.v("---HwBanner.onAdClosed---")
                mIsLandingPageBack = false
                // Handler() binds to the calling thread's looper, so the check runs on the thread
                // that delivered onAdClosed. Example: an impression 200 ms after the close sets
                // the flag and skips teardown, while no impression by 500 ms closes the ad.
                Handler().postDelayed({
                    if(!mIsLandingPageBack){
                        adClose()
                    }
                }, 500)
            }

            override fun onAdFailed(i: Int) {
                "---HwBanner.onAdFailed---$i".also {
                    LogUtil.v(it)
                    if(mHasFirstShow){
                        mAdWorkerListener?.onAdReloadFail(it)
                    }else{
                        mAdWorkerListener?.onAdFailed(it)
                    }
                }
            }

            override fun onAdImpression() {
                LogUtil.v("---HwBanner.onAdImpression---")
                //首次曝光回调展示，之后的曝光视为从落地页返回
                if(mHasFirstShow){
                    mIsLandingPageBack = true
                }else{
                    mHasFirstShow = true
                    mAdWorkerListener?.onAdShow("---HwBanner.onAdImpression---")
                }
            }

            override fun onAdLeave() {
                LogUtil.v("---HwBanner.onAdLeave---")
            }

            override fun onAdLoaded() {
                LogUtil.v("---HwBanner.onAdLoaded---")
                if(mHasFirstShow){
                    mAdWorkerListener?.onAdReload("---HwBanner.onAdLoaded---")
                }else{
                    mAdWorkerListener?.onAdLoaded("---HwBanner.onAdLoaded---")
                }
            }

            override fun onAdOpened() {
                LogUtil.v("---HwBanner.onAdOpened---")
            }
        }
        mBannerView?.bannerAdSize = BannerAdSize.BANNER_SIZE_DYNAMIC
        // Reads the container's existing layout params, so the container must already have them;
        // the width follows the container and the height wraps the ad.
        val bannerLayoutParams = FrameLayout.LayoutParams(mContainer.layoutParams.width, FrameLayout.LayoutParams.WRAP_CONTENT)
        bannerLayoutParams.gravity = Gravity.CENTER
        mContainer.addView(mBannerView, bannerLayoutParams)
        loadBannerAd()
    }
    
    private fun loadBannerAd(){
        LogUtil.v("---HwBanner.loadBannerAd---")
        val adParam = AdParam.Builder().build()
        mBannerView?.loadAd(adParam)
    }
    
    override fun autoRefresh(autoRefresh: Boolean) {
        LogUtil.v("---HwBanner.autoRefresh---$autoRefresh")
    }
    
    override fun destroy() {
        LogUtil.v("---HwBanner.destroy---")
        adClose()
    }
    
    override fun reloadAd() {
        LogUtil.v("---HwBanner.reloadAd---")
        loadBannerAd()
    }

}
