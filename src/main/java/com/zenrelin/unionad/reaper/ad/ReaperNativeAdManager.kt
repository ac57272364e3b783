/*
 * Loads Reaper SDK native ads for one placement and places the first rendered ad inside
 * mContainer. Construction starts a load when the SDK is initialised. Loaded ads are stored in
 * mAdCallBackList, and the first one is rendered with a NativeViewBinder. A successful render
 * replaces the container's content with the ad view. After layout, the view's real height is
 * measured and passed back through mAdConfig and onAdRatioReset. The close icon, the dislike
 * action and destroy() all end in destroyAd, which destroys every stored ad and empties the
 * container.
 */
package com.zenrelin.unionad.reaper.ad

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norrinix.loader.NativeViewBinder
import com.norrinix.loader.ReaperAdSDK
import com.norrinix.loader.adspace.ReaperAdSpace
import com.norrinix.loader.listener.NativeAdCallBack
import com.norrinix.loader.listener.NativeAdListener
import com.norrinix.loader.listener.NativeAdRenderListener
import com.zenrelin.unionad.R
import com.zenrelin.unionad.reaper.utils.DimenUtils
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.native_.NativeAdHandler

class ReaperNativeAdManager(
    val mActivity: Activity,
    private val mPlacementId: String, // 广告位id
    private val mContainer: ViewGroup,
    val mAdConfig: AdConfig,
    private val mAdWorkerListener: AdWorkerListener?
) : NativeAdHandler {
    // 信息流广告回调对象
    var mAdCallBackList: MutableList<NativeAdCallBack> = ArrayList() // 广告对象
    /**
     * Set by a successful render and read by showNativeAd; destroyAd does not clear it.
     */
    private var mRenderSuccessAd // 当前渲染成功的广告
            : NativeAdCallBack? = null

    /**
     * 添加关闭按钮
     *
     */
    private fun addCloseBtn(container: ViewGroup) {
        // Posts to the container's message queue, so the button is added on the UI thread about
        // one second later, and pressing it closes the ad through destroyAd.
        container.postDelayed({
            val btn = buildCloseBtn(container.context)
            container.addView(btn)
        }, 1000)
    }

    /**
     * 构建关闭按钮
     *
     * @param context 上下文
     * @return 关闭按钮
     */
    private fun buildCloseBtn(context: Context): View {
        val image = ImageView(context)
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_close)
        if (null != drawable)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        image.setImageDrawable(drawable)
        // Size and margins are raw pixels, not dp, and they only take effect as top-right
        // placement when the parent is a FrameLayout.
        val params = FrameLayout.LayoutParams(30, 30)
        params.topMargin = 10
        params.gravity = Gravity.RIGHT
        params.rightMargin = 10
        image.layoutParams = params
        image.setOnClickListener { destroyAd() }
        return image
    }

    /**
     * 销毁广告
     */
    private fun destroyAd() {
        LogUtil.v("---ReaperNative.destroyAd---")
        destroyAdCallBack()
        // Reached from the close icon, from dislike or from destroy(); the container then stays
        // empty until a later load shows a new ad.
        if (this.mContainer.childCount > 0) {
            this.mContainer.removeAllViews()
        }
    }

    /**
     * 销毁广告回调对象
     */
    private fun destroyAdCallBack() {
        // Destroys every stored ad and empties the list, so a later render cannot pick up an
        // object that has already been destroyed.
        if (!mAdCallBackList.isNullOrEmpty()) {
            LogUtil.v("---ReaperNative.destroyAdCallBack---")
            for (adCallBack in mAdCallBackList) {
                adCallBack.destroyNativeAd()
            }
            mAdCallBackList.clear()
        }
    }

    /**
     * 加载信息流广告
     */
    private fun loadAd() {
        if (ReaperAdSDK.isInited()) {
            loadNativeAd()
        } else {
            LogUtil.v("ReaperAdSDK is not init")
        }
    }

    private fun loadNativeAd() {
        // Destroys the previous request's ads first, so mAdCallBackList holds only the new batch
        // when render takes its first element.
        destroyAdCallBack()
        ReaperAdSDK.getLoadManager().reportPV(mPlacementId)
        val reaperAdSpace = ReaperAdSpace(mPlacementId)
        ReaperAdSDK.getLoadManager().loadNativeAd(reaperAdSpace, object : NativeAdListener {
            override fun onAdLoadedNative(nativeAdCallBackList: List<NativeAdCallBack>) {
                // An empty result counts as a failure and is reported through onAdFailed rather
                // than onAdLoaded.
                if (nativeAdCallBackList.isNotEmpty()) {
                    val logMsg = "---ReaperNative.onAdLoadedNative--- size: ${nativeAdCallBackList!!.size}"
                    LogUtil.v(logMsg)
                    mAdCallBackList.addAll(nativeAdCallBackList)
                    render()
                } else {
                    val logMsg = "---ReaperNative.onAdLoadedFail--- size: ${nativeAdCallBackList!!.size}"
                    LogUtil.v(logMsg)
                    mAdWorkerListener?.onAdFailed(logMsg)
                }
            }

            override fun onFailed(requestId: String, errMsg: String) {
                val logMsg = "---ReaperNative.onFailed--- requestId: $requestId, errMsg: $errMsg"
                LogUtil.v(logMsg)
                mAdWorkerListener?.onAdFailed(logMsg)
            }

            override fun onNativeAdClick(nativeAdCallBack: NativeAdCallBack) {
                val logMsg = "---ReaperNative.onNativeAdClick--- uuid: ${nativeAdCallBack.uuid}"
                LogUtil.v(logMsg)
                mAdWorkerListener?.onAdClick(logMsg)
            }

            override fun onNativeAdDismiss(nativeAdCallBack: NativeAdCallBack) {
                val logMsg = "---ReaperNative.onNativeAdDismiss--- uuid: ${nativeAdCallBack.uuid}"
                LogUtil.v(logMsg)
                mAdWorkerListener?.onAdClose(logMsg)
            }

            override fun onNativeAdShow(nativeAdCallBack: NativeAdCallBack) {
                // Keeps only the child added last; for example, with three children the first two
                // are removed when the ad becomes visible.
                if (mContainer.childCount > 1) {
                    mContainer.removeViews(0, mContainer.childCount - 1)
                }
                val logMsg = "---ReaperNative.onNativeAdShow--- uuid: ${nativeAdCallBack.uuid}"
                LogUtil.v(logMsg)
                mAdWorkerListener?.onAdShow(logMsg)
            }
        })
    }

    /**
     * 信息流广告主动渲染
     */
    private fun render() {
        if (!mAdCallBackList.isNullOrEmpty()) {
            // Only the first ad is rendered; the others stay in the list until destroyAdCallBack
            // destroys them.
            val adCallBack: NativeAdCallBack = mAdCallBackList[0]
            // 使用NativeViewBinder绑定布局中的各个控件
            val viewBinder = NativeViewBinder()
            viewBinder.apply {
                // A taller-than-wide config (for example 300×600) uses the flow layout, and any
                // other, including a square one, uses the standard layout; both must contain the
                // view IDs bound below.
                setLayoutId(if (mAdConfig.width < mAdConfig.height) R.layout.reaper_native_flow_ad_layout else R.layout.reaper_native_ad_layout)
                setIconImageView(R.id.icon)
                setMainImageView(R.id.image)
                setGroupImageView1(R.id.image1)
                setGroupImageView2(R.id.image2)
                setGroupImageView3(R.id.image3)
                setVideoView(R.id.video_view)
                // 广告标题
                setTitleTextView(R.id.title)
                // 广告描述
                setDescTextView(R.id.text)
                // 广告来源布局
                setAdSourceView(R.id.ad_flag_source_layout)
            }
            // 设置广告标识的位置
            val frameLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Places the ad logo in the bottom-end corner with 2dp margins converted to
                // pixels.
                this.gravity = Gravity.BOTTOM or Gravity.END
                this.bottomMargin = DimenUtils.dp2px(mActivity, 2f)
                this.rightMargin = DimenUtils.dp2px(mActivity, 2f)
            }
            viewBinder.setGdtAdLogoParams(frameLayoutParams)
            adCallBack.renderAdView(mActivity, viewBinder, object : NativeAdRenderListener {
                override fun onRenderFail(nativeAdCallBack: NativeAdCallBack, errorMsg: String) {
                    val logMsg = "---ReaperNative.onRenderFail--- uuid: ${nativeAdCallBack.uuid} errorMsg: $errorMsg"
                    LogUtil.v(logMsg)
                    mAdWorkerListener?.onAdFailed(logMsg)
                }

                override fun onRenderSuccess(nativeAdCallBack: NativeAdCallBack) {
                    val logMsg = "---ReaperNative.onRenderSuccess--- uuid: ${nativeAdCallBack.uuid}"
                    LogUtil.v(logMsg)
                    mAdWorkerListener?.onAdLoaded(logMsg)
                    // Stored before showNativeAd runs because that method reads the ad from this
                    // field.
                    mRenderSuccessAd = nativeAdCallBack
                    showNativeAd()
                }
            })
        }
    }

    /**
     * 展示信息流广告
     */
    private fun showNativeAd() {
        mRenderSuccessAd?.let {
            val adView = it.adView
            if (null != adView) {
                // Removes any earlier content so the container holds only this ad view.
                if (this.mContainer.childCount > 0) {
                    this.mContainer.removeAllViews()
                }
                // Width comes from the config in pixels, and the height wraps the ad content.
                val layoutParams = ViewGroup.LayoutParams(this.mAdConfig.width, ViewGroup.LayoutParams.WRAP_CONTENT)
                // 不感兴趣时销毁广告
                it.setOnDislikeListener { destroyAd() }
                //这里判断有没有父容器，有就移除该view
                (adView.parent as? ViewGroup)?.removeView(adView)
                //添加广告视图
                this.mContainer.addView(adView, layoutParams)
                // 这里找到关闭按钮，设置点击销毁广告
                val closeImageView = adView.findViewById<ImageView>(R.id.ad_close)
                // The lookups use non-null types, so each layout must contain ad_close, image,
                // title and text.
                closeImageView.setOnClickListener { destroyAd() }
                // 按配置宽度等比设置图片的宽高
                val imageView = adView.findViewById<ImageView>(R.id.image)
                val titleText = adView.findViewById<TextView>(R.id.title)
                val descriptionText = adView.findViewById<TextView>(R.id.text)
                val imageWidth = it.getAdInfo().getImageWidth()
                val imageHeight = it.getAdInfo().getImageHeight()
                // Scales the image height to the config width: a 1280×720 image with width 600
                // gives 720 × (600 / 1280) = 337.5, which becomes 337 px.
                var imageHeightAdapted = imageHeight * (mAdConfig.width / imageWidth.toDouble())
                imageView.layoutParams = LinearLayout.LayoutParams(mAdConfig.width, imageHeightAdapted.toInt())
                // 布局完成后测量标题和描述的高度，计算广告总高度
                imageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Measures the text with its laid-out width fixed and an unbounded height,
                        // to get the full height of the wrapped text.
                        val w = View.MeasureSpec.makeMeasureSpec(titleText.width, View.MeasureSpec.EXACTLY)
                        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        titleText.measure(w, h)
                        val titleHeight = titleText.measuredHeight
                        val w2 = View.MeasureSpec.makeMeasureSpec(descriptionText.width, View.MeasureSpec.EXACTLY)
                        val h2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        descriptionText.measure(w2, h2)
                        // Total height adds 24dp of spacing: for example 337.5 + 40 + 60 + 72
                        // (24dp at density 3) = 509.5, saved as 509; onAdRatioReset then gets
                        // 509.5 divided by the ad view's width, and removing the listener makes
                        // this run only after the first layout.
                        val descriptionHeight = descriptionText.measuredHeight
                        // imageHeightAdapted + titleHeight+ descriptionHeight 就是图片经过宽度适配后的图片高度 + 标题的高度 + 副标题（描述）的高度 + 间隔margin等
                        val realHeight: Double =
                            imageHeightAdapted + titleHeight + descriptionHeight + DimenUtils.dp2px(
                                mActivity,
                                24f
                            )
                        // 更新图片渲染的高度 + 间隔等高度
                        mAdConfig.setViewAcceptedSize(adView.width, realHeight.toInt())
                        // 通知控制器重置控件比例
                        mAdWorkerListener?.onAdRatioReset(realHeight / adView.getWidth())
                        // 移除该监听
                        imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }
        }
    }

    override fun destroy() {
        LogUtil.v("---ReaperNative.destroy---")
        // Destroys the stored ads and clears the container.
        destroyAd()
    }

    override fun reloadAd() {
        LogUtil.v("---ReaperNative.reloadAd---")
        // Calls loadNativeAd directly, so unlike construction it does not check
        // ReaperAdSDK.isInited first.
        loadNativeAd()
    }

    /**
     * Automatic refresh is not handled; the enable flag is ignored.
     */
    override fun autoRefresh(enable: Boolean) {
        // ignore
    }

    init {
        // Loading begins during construction, so listener callbacks can arrive right after the
        // object is created.
        loadAd()
    }
}
