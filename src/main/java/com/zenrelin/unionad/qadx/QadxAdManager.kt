/*
 * Base class for ads whose image is fetched from a URL with Glide before a subclass builds the
 * view through addAdImage. loadImage fills the shared event parameters and sends an empty URL to
 * onQadxAdLoadFail. Otherwise it preloads the image into Glide's cache, and on success it sets
 * mIsAdLoad, reports onAdLoaded and only then calls addAdImage. mAdData is mutable, so loadImage
 * reads whatever it holds at call time.
 */
package com.zenrelin.unionad.qadx

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenrelin.unionad.bean.AdEventParam
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.utils.DensityUtil
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.utils.ViewUtil
import com.zenrelin.unionad.worker.AdChannel
import com.zenrelin.unionad.worker.AdWorkerListener

/**
 * 广告管理抽象类
 */
abstract class QadxAdManager constructor(
    val mContainer: ViewGroup,
    var mAdData: MultiChannelAdBean.Ads,
    val mAdWorkerListener: AdWorkerListener?
) {

    var mIsAdLoad = false
    val mEventParams = AdEventParam()

    /**
     * 广告添加角标
     */
    private fun addAdTag() {
        // Only an adTag of exactly 1 adds the tag; it is added last, so it draws above the earlier
        // children of the container.
        if (mAdData.adTag == 1) {
            val adTagView = buildAdTagView()
            mContainer.addView(adTagView)
        }
    }

    /**
     * 构建View角标控件
     * @return View
     */
    fun buildAdTagView(): View {
        val adTagView = TextView(mContainer.context)
        adTagView.text = "广告"
        adTagView.setTextColor(Color.WHITE)
        adTagView.setTextSize(10f)
        // Alpha 127 of 255 gives a roughly half-transparent black background.
        adTagView.setBackgroundColor(Color.argb(127, 0, 0, 0))
        // Padding is in raw pixels, while the corner radius below is converted from 3dp.
        adTagView.setPadding(12, 2, 12, 3)
        ViewUtil.addRadius(adTagView, DensityUtil.dip2px(3f))
        adTagView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return adTagView
    }

    /**
     * 加载图片
     */
    fun loadImage() {
        mEventParams.slotId = mAdData.slotId
        mEventParams.adMode = AdChannel.QADX.type
        mEventParams.adId = mAdData.adId
        val fileUrl = mAdData.url
        // TextUtils.isEmpty treats both null and an empty string as missing, and that case is
        // reported as a load failure.
        if (TextUtils.isEmpty(fileUrl)) {
            onQadxAdLoadFail()
            return
        }
        // If the context is no longer alive, the method returns without reporting either a load or
        // a failure.
        if (!QadxAdUtil.isContextAlive(mContainer.context)) {
            return
        }
        Glide.with(mContainer.context)
            .load(fileUrl)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    onQadxAdLoadFail()
                    // Returning true tells Glide the listener handled the result, so no target is
                    // notified.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    LogUtil.v("---QadxAd.onAdLoaded---")
                    mIsAdLoad = true
                    mAdWorkerListener?.onAdLoaded("---QadxAd.onAdLoaded---")
                    // The earlier empty check guarantees that fileUrl is non-null here; the
                    // listener is told the ad loaded before the subclass adds the image.
                    addAdImage(fileUrl!!, mAdData)
                    return true
                }
            }).preload()
    }

    /**
     * 构建视图并添加广告图片
     * @param fileUrl 图片地址
     */
    abstract fun addAdImage(fileUrl: String, adData: MultiChannelAdBean.Ads)

    fun onQadxAdLoadFail() {
        LogUtil.v("---QadxAd.onAdFailed---")
        mAdWorkerListener?.onAdFailed("---QadxAd.onAdFailed---")
    }
}
