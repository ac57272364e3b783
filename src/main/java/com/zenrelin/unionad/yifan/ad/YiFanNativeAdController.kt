/*
 * Loads one self-rendered native ad from the yfanads SDK into a host ViewGroup and reports its
 * life cycle through AdEventListener. Construction sizes the container, inflates the ad layout
 * into it and starts loadAd. The SDK listener then passes the loaded ad to a NativeArenaManager
 * arena when arenaKey is set, or renders it at once through renderLoadedAd. Rendering fills the
 * layout's views from the ad and registers them for clicks, placing a video view for video
 * material, and adds compliance links for download ads. After the first layout pass, the container
 * is resized to the ad's measured size. The loading flag blocks new loads until a failure or a
 * close clears it, and releaseAd destroys the current loader before every new load.
 */
package com.zenrelin.unionad.yifan.ad

import adsource.AdSource
import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenrelin.arena.NativeArenaManager
import com.zenrelin.unionad.R
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdEventListener
import com.yfanads.android.core.render.YFAdNativeAds
import com.yfanads.android.core.render.YFNativeAdView
import com.yfanads.android.core.render.YFNativeListener
import com.yfanads.android.core.render.api.YFAdVideoPlayConfig
import com.yfanads.android.core.render.api.YFNativeAd
import com.yfanads.android.libs.utils.Util
import com.yfanads.android.model.DownloadAppInfo
import com.yfanads.android.model.YFAdError
import com.yfanads.android.utils.ScreenUtil
import com.yfanads.android.utils.ViewUtils
import com.yfanads.android.utils.YFListUtils
import com.yfanads.android.utils.YFLog

import java.util.HashMap

/**
 * The refresh, requestAd and reloadAd entry points all go to loadAd, so they share its loading
 * guard.
 */
class YiFanNativeAdController(
    private val activity: Activity,
    private val placementId: String,
    private val container: ViewGroup,
    private val adConfig: AdConfig,
    private val callback: AdEventListener?,
    private var arenaKey: String? = null
) : AdSource {

    /**
     * Current SDK loader. It is replaced on every loadAd and set to null by releaseAd, so showAd
     * does nothing after release.
     */
    private var nativeAds: YFAdNativeAds? = null
    /**
     * Set to true at the start of loadAd and cleared only by onAdFailed or handleAdClose. While it
     * is true, loadAd returns at once, so a successful load keeps further loads blocked until the
     * ad is closed.
     */
    private var loading = false
    /**
     * eCPM of the first ad in the latest successful batch. It is 0 before any success and is
     * returned by getEcpm.
     */
    private var ecpm: Long = 0
    private var TAG = "YiFanNativeAdsManager"
    /**
     * Latest batch from onAdSuccess(list), cleared and refilled on each success; renderAd uses
     * only element 0.
     */
    private var adList: MutableList<YFNativeAd> = mutableListOf()

    /**
     * Ad view found in the R.layout.item_native layout. It is attached to container in init and
     * reused for every render.
     */
    private var layout_content: YFNativeAdView? = null
    private var selfRenderView: View? = null
    /**
     * Status code read by getAdStatus and currentStatus. Init leaves it at -1; afterwards only
     * setStatus or setStatusCode change it.
     */
    private var status: Int = 0

    init {
        val inflater = LayoutInflater.from(activity)
        // Sizes the container from AdConfig before any ad exists; renderLoadedAd later replaces
        // this with the measured ad size.
        resizeContainer(adConfig.containerWidth(), adConfig.containerHeight())

        // The layout is inflated without attaching, so the ad_container view may still sit under
        // the inflated root; it is detached below before being added to container.
        layout_content = inflater.inflate(R.layout.item_native, container, false)
            .findViewById(R.id.ad_container)
        // 获取自渲染view容器
        selfRenderView = layout_content?.findViewById(R.id.self_render_view)
        if (selfRenderView != null) {
            DebugLog2.logTagged(TAG, "selfRenderView not null: ")
        }

        layout_content?.parent?.let {
            // This local container is the view's current parent and shadows the constructor
            // property. Detaching first matters because addView throws if the view already has a
            // parent.
            val container = it as ViewGroup
            container.removeView(layout_content)
        }
        layout_content?.let {
            DebugLog2.logTagged(TAG, "addView to mContainer: ")
            container.addView(it)
        }

        // Status is set to -1 only after loadAd returns, and the SDK callbacks in this class never
        // change it.
        loadAd()
        status = -1
    }


    fun resizeContainer(
        containerWidth: Int,
        containerHeight: Int
    ) {
        // Reuses the container's existing layout params, so the container must already have
        // params; the values are written as given, in pixels or as the MATCH_PARENT/WRAP_CONTENT
        // constants.
        val layoutParams = container.layoutParams
        layoutParams.width = containerWidth
        layoutParams.height = containerHeight
        container.layoutParams = layoutParams
        "resizeContainer: w:${containerWidth},h:${containerHeight}"
    }


    fun setStatus(status: Int) {
        this.status = status
    }

    /**
     * 记录广告回调状态
     */
    private fun setStatusCode(i: Int) {
        status = i
    }

    fun currentStatus(): Int {
        return status
    }


    /**
     * Only FrameLayout, RelativeLayout and LinearLayout parents are handled; with any other
     * parent, or none, the view keeps its size. Each branch writes the size into the existing
     * params and calls requestLayout so the next layout pass applies it.
     */
    fun setViewSize(view: View, w: Int, h: Int) {


        if (view.parent is FrameLayout) {
            var fl_params = view.layoutParams as FrameLayout.LayoutParams
            fl_params.width = w
            fl_params.height = h
            view.layoutParams = fl_params
            view.requestLayout()
        } else if (view.parent is RelativeLayout) {
            var rl_params = view.layoutParams as RelativeLayout.LayoutParams
            rl_params.width = w
            rl_params.height = h
            view.layoutParams = rl_params
            view.requestLayout()
        } else if (view.parent is LinearLayout) {
            var ll_params = view.layoutParams as LinearLayout.LayoutParams
            ll_params.width = w
            ll_params.height = h
            view.layoutParams = ll_params
            view.requestLayout()
        }
    }


    fun loadAd() {
        // Re-entry guard: calls arriving while loading is true, from init or any AdSource entry
        // point, end here.
        if (loading) return
        loading = true
        // The previous loader is destroyed before a new one is created, so each controller holds
        // at most one YFAdNativeAds.
        releaseAd()

        nativeAds = YFAdNativeAds(activity, object : YFNativeListener() {
            override fun onAdSuccess(list: List<YFNativeAd>) {
                // A null or empty batch is ignored without clearing loading or notifying the
                // callback.
                if (list.isNullOrEmpty()) return
                DebugLog2.logTagged(TAG, "onAdSuccess: list size:${list.size}")
                adList.clear()
                adList.addAll(list)
                ecpm=adList[0].ecpm
                val key = arenaKey
                // With an arena key, rendering is left to the arena, which is only told that the
                // ad loaded; if the arena lookup returns null, nothing is rendered. Without a key
                // the ad is rendered here.
                if (key != null) {
                    NativeArenaManager.Companion.getInstance().getArena(key)?.onAdLoaded()
                } else {
                    renderLoadedAd()
                }
            }

            // The no-argument success callback asks the SDK to show its ads and reports
            // onAdLoaded; loading stays true afterwards.
            override fun onAdSuccess() {
                DebugLog2.logTagged(TAG, "onAdSuccess: ")
                showAd()
                callback?.onAdLoaded("ad load")
                loading = true
            }

            override fun onAdFailed(yfAdError: YFAdError) {
                super.onAdFailed(yfAdError)
                DebugLog2.logTagged(TAG, "onAdFailed: ")
                // Only a load failure reopens loadAd; a render failure leaves loading true.
                loading = false
                callback?.onAdFailed("ad failed:${yfAdError.msg}")
            }

            override fun onAdRenderFailed() {
                DebugLog2.logTagged(TAG, "onAdRenderFailed: ")
                callback?.onAdFailed("ad renderFailed")
            }


        })

        nativeAds?.apply {
            // Requests a single ad for placementId on each load.
            setAdsNumbers(1)
            loadOnly(placementId)
        }
    }

    /**
     * Closing destroys the loader and clears loading, which lets the next loadAd run; the ad views
     * stay in the container.
     */
    private fun handleAdClose(nativeAd: YFNativeAd) {
        releaseAd()
        loading = false
    }

    fun showAd() {
        if (nativeAds != null) {
            DebugLog2.logTagged(TAG, "startShowAd: ")
            nativeAds?.showAds(activity)
        }
    }


    private fun renderAd(list: MutableList<YFNativeAd>) {
        // Uses only the first ad. The list must be non-empty, and selfRenderView and
        // layout_content must have been found in init, or the !! operators throw.
        var ad = list[0]
        selfRenderView!!.visibility = View.VISIBLE
        // The SDK renders into the ad container first; bindSelfRenderView then fills the
        // individual child views.
        ad.renderAdContainer(layout_content, selfRenderView)

        bindSelfRenderView(activity, layout_content!!, ad, object : YFNativeAd.AdInteractionListener {
            override fun onAdShow(nativeAd: YFNativeAd) {
                callback?.onAdShow("ad show")
            }

            override fun onAdClicked(yfNativeAd: YFNativeAd) {
                callback?.onAdClick("ad click")

            }

            // handleAdClose runs before callback onAdClose, so by the time the listener is told,
            // the loader is already released and loading is cleared.
            override fun onAdClose(yfNativeAd: YFNativeAd) {
                handleAdClose(yfNativeAd)
                callback?.onAdClose("ad close")
            }


        })
    }


    private fun bindSelfRenderView(hostActivity: Activity, adView: YFNativeAdView, data: YFNativeAd, listener: YFNativeAd.AdInteractionListener) {
        val adImage = adView.findViewById<ImageView>(R.id.ad_image)
        val adImageArea = adView.findViewById<RelativeLayout>(R.id.ad_image_area)
        val adImageBlur = adView.findViewById<ImageView>(R.id.ad_image_blur)
        val adDesc = adView.findViewById<TextView>(R.id.ad_desc)
        val feedArea = adView.findViewById<RelativeLayout>(R.id.feed_area)
        val adLog = adView.findViewById<ImageView>(R.id.ad_log)
        val download = adView.findViewById<TextView>(R.id.download)
        val adIcon = adView.findViewById<ImageView>(R.id.ad_icon)
        val adIconName = adView.findViewById<TextView>(R.id.ad_icon_name)
        val adCloseArea = adView.findViewById<RelativeLayout>(R.id.ad_close_area)
        val complianceContent = adView.findViewById<TextView>(R.id.compliance_content)
        val mediaViewFrame = adView.findViewById<FrameLayout>(R.id.media_view_frame)
        // materialType 1 takes the video branch, per the inline comment; any other value is
        // handled as image material.
        val isVideoMaterial = data.materialType == 1
        if (isVideoMaterial) { // 视频素材
            adImage.visibility = View.GONE
            adImageArea.visibility = View.GONE
            mediaViewFrame.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(data.videoCoverImage)) {
                // Without a cover image, a local placeholder fills the blurred background.
                ViewUtils.loadBlurImage(data.videoCoverImage, adImageBlur, 20)
            } else {
                ViewUtils.loadImageByLocal(R.mipmap.yf_ad_no_bg, adImageBlur)
            }
        } else { // 图片素材
            adImage.visibility = View.VISIBLE
            adImageArea.visibility = View.VISIBLE
            mediaViewFrame.visibility = View.GONE

            if (!YFListUtils.isEmpty(data.imageList)) {
                // Only the first image is used, for both the blurred background and the main
                // image.
                val imageURL = data.imageList[0] as String?
                imageURL?.let {
                    ViewUtils.loadBlurImage(imageURL, adImageBlur, 20)
                    ViewUtils.loadImage(imageURL, adImage)
                }

            }
        }

        val logoResId: Int = data.adSourceLogo
        "bindSelfRenderView1: $logoResId "
        // The logo is applied only when the resource id is positive, so 0 leaves the layout's own
        // logo.
        if (logoResId > 0) {
            "bindSelfRenderView: $logoResId"
            adLog.setImageResource(logoResId)
        }
        // Falls back to a string resource when the action text is null or empty.
        download.text =
            if (TextUtils.isEmpty(data.actionDescription)) hostActivity.getString(R.string.yf_default_download_text) else data.actionDescription
        val url = data.appIconUrl
        if (!TextUtils.isEmpty(url)) {
            // Any URL starting with http, which also covers https, is loaded as a circular icon;
            // other URLs leave the icon unchanged.
            if (url!!.startsWith("https:") || url.startsWith("http")) {
                ViewUtils.loadCircleImage(url, adIcon, 20)
            }
        }
        adIconName.text = data.appName
        adDesc.text = data.adDescription
        // 各视图对应的点击行为类型
        val viewList: MutableMap<View, Int> = HashMap()
        viewList[adImage] = 0
        viewList[mediaViewFrame] = 0
        viewList[adDesc] = 0
        viewList[adIconName] = 0
        viewList[adIcon] = 0
        viewList[download] = 1
        viewList[adCloseArea] = 2
        viewList[feedArea] = 3
        registerInteractionByType(hostActivity, viewList, adView, mediaViewFrame, isVideoMaterial, data, listener)
        bindComplianceView(hostActivity.applicationContext, complianceContent, data)
    }

    /**
     * Video ads first get a video view placed into media_view_frame before registration; image ads
     * are registered directly.
     */
    private fun registerInteractionByType(hostActivity: Activity, clickViewList: Map<View, Int>, containerView: ViewGroup, videoContainer: FrameLayout, isVideoMaterial: Boolean, data: YFNativeAd, listener: YFNativeAd.AdInteractionListener) {
        if (isVideoMaterial) { // 绑定视频广告View
            registerVideoInteraction(hostActivity, data, containerView, videoContainer, clickViewList, listener)
        } else {
            registerInteraction(hostActivity, data, containerView, clickViewList, listener)
        }
    }


    /**
     * 渲染已加载的广告，并按广告视图的实际大小调整容器
     */
    override fun renderLoadedAd() {
        // Has no effect before a successful load has filled adList.
        if (adList.isNullOrEmpty()) return

        renderAd(adList)
        DebugLog2.logTagged(TAG, "onAdSuccess: container w:${container.width},h:${container.height}")
        // The container size is corrected at the next pre-draw of the ad view, once layout_content
        // has been measured.
        layout_content?.viewTreeObserver?.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            var viewTreeObserver: ViewTreeObserver? = null
            override fun onPreDraw(): Boolean {
                layout_content?.viewTreeObserver?.let {
                    viewTreeObserver = it
                }
                // The listener removes itself first, so it runs at most once. If the size is still
                // 0, there is no retry and the container keeps its configured size.
                viewTreeObserver?.removeOnPreDrawListener(this)
                val w = layout_content?.width
                val h = layout_content?.height
                if (w == null || h == null) return false
                if (w == 0 || h == 0) return false

                DebugLog2.logTagged(TAG, "onPreDraw: resize to w:${w},h:${h}")
                resizeContainer(w, h)
                adConfig.updateSize(w, h)

                // Reports height divided by width; for example, a 1080×540 ad gives 0.5.
                callback?.onAspectRatio(h.toDouble() / w)
                // Returning false cancels this drawing pass, so the next pass uses the resized
                // container.
                return false
            }
        })
    }

    override fun refresh() {
        loadAd()
    }

    override fun getAdStatus(): Int {
        return status
    }

    override fun requestAd(flag: Boolean) {
        loadAd()
    }

    /**
     * Only releases the loader; the inflated views stay in the container and loading is not reset.
     */
    override fun destroy() {
        releaseAd()
    }

    override fun reloadAd() {
        loadAd()
    }

    override fun getEcpm(): Long {
        return ecpm
    }

    private fun registerInteraction(hostActivity: Activity?, data: YFNativeAd, containerView: ViewGroup, clickViewList: Map<View, Int>, listener: YFNativeAd.AdInteractionListener) {
        // With a null activity, registration is skipped entirely.
        if (hostActivity != null) {
            data.registerViewForInteraction(hostActivity, containerView, clickViewList, listener)
        }
    }

    private fun registerVideoInteraction(hostActivity: Activity?, data: YFNativeAd, containerView: ViewGroup, videoContainer: FrameLayout, clickViewList: Map<View, Int>, listener: YFNativeAd.AdInteractionListener) {
        // Autoplay type 1 and muted sound are handed to the SDK as given.
        val videoBuilder = YFAdVideoPlayConfig.Builder()
        videoBuilder.videoAutoPlayType(1)
        videoBuilder.videoSoundEnable(false)
        val videoPlayConfig = videoBuilder.build()
        // Throws IllegalStateException when hostActivity is null, whereas registerInteraction just
        // skips.
        checkNotNull(hostActivity)
        val context: Context = hostActivity.applicationContext
        val videoView = data.getVideoView(context, videoPlayConfig)
        val screenWidth = ScreenUtil.getScreenWidth(context)
        var videoWidth = data.videoWidth // 视频宽
        var videoHeight = data.videoHeight // 视频高
        // With no video size, a box 19 wide by 6 high at screen width is used; for example, a
        // screen width of 1080 gives 6*1080/19 = 341 by integer division.
        if (videoWidth == 0 || videoHeight == 0) { // 默认宽高比19:6
            videoWidth = screenWidth
            videoHeight = 6 * screenWidth / (16 + 3)
        }
        // The video frame always spans the screen width and keeps the video's aspect ratio; for
        // example, a 1280×720 video on a 1080-wide screen gives 1080/(1280/720.0) = 607.5,
        // truncated to 607.
        setViewSize(videoContainer, screenWidth, (screenWidth / (videoWidth.toDouble() / videoHeight)).toInt())
        // A video view that already has a parent is left where it is, and the frame keeps its old
        // children.
        if (videoView != null && videoView.parent == null) {
            videoContainer.removeAllViews()
            videoContainer.addView(videoView)
            (videoView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        }
        data.registerViewForInteraction(hostActivity, containerView, clickViewList, listener)
    }

    private fun releaseAd() {
        if (nativeAds != null) {
            // Destroying and nulling the loader makes showAd do nothing until the next loadAd.
            nativeAds!!.destroy()
            nativeAds = null
        }
    }

    private fun bindComplianceView(context: Context, complianceView: TextView, data: YFNativeAd) {
        // interactionType 1 is the download case per the inline comment. Only then is the
        // compliance line shown; otherwise it is hidden.
        if (data.interactionType == 1) { // 下载类广告，展示应用信息
            val appInfo = DownloadAppInfo(
                data.appName,
                data.appVersion,
                data.corporationName,
                data.introductionInfoUrl,
                data.permissionInfoUrl,
                data.appPrivacyUrl
            )
            setComplianceText(context, complianceView, appInfo)
        } else {
            complianceView.visibility = View.GONE
        }
    }



    private fun setComplianceText(context: Context, complianceView: TextView, appInfo: DownloadAppInfo) {
        complianceView.visibility = View.VISIBLE
        val complianceContent = context.getString(R.string.yf_compliance_content)
        // The template receives the app name, version and developer name in that order; the three
        // link labels are then located in the formatted text.
        val complianceFull = String.format(complianceContent, appInfo.appName, appInfo.versionCode, appInfo.developerName)
        val spannableString = SpannableString(complianceFull)
        val featureString = context.getString(R.string.yf_function)
        // indexOf returns -1 for a missing label, which isSpanInRange rejects, so a missing label
        // simply gets no link.
        val endFeatureIndex = complianceFull.indexOf(featureString)
        val permissionString = context.getString(R.string.yf_permission)
        val endPermissionIndex = complianceFull.indexOf(permissionString)
        val privacyString = context.getString(R.string.yf_privacy)
        val endPrivacyIndex = complianceFull.indexOf(privacyString)
        val maxLength = spannableString.length
        YFLog.debug(" complianceView index = $endFeatureIndex , $endPermissionIndex , $endPrivacyIndex , maxLength = $maxLength")
        if (isSpanInRange(endFeatureIndex, featureString.length, maxLength)) {
            spannableString.setSpan(FunctionLinkSpan(context, appInfo), endFeatureIndex, endFeatureIndex + featureString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (isSpanInRange(endPermissionIndex, permissionString.length, maxLength)) {
            spannableString.setSpan(PermissionLinkSpan(context, appInfo), endPermissionIndex, endPermissionIndex + permissionString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (isSpanInRange(endPrivacyIndex, privacyString.length, maxLength)) {
            spannableString.setSpan(PrivacyLinkSpan(context, appInfo), endPrivacyIndex, endPrivacyIndex + privacyString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        complianceView.text = spannableString
        // LinkMovementMethod is what routes taps on the ClickableSpans to their onClick.
        complianceView.movementMethod = LinkMovementMethod.getInstance() // 开始响应点击事件
        complianceView.setTextColor(context.resources.getColor(R.color.ad_color_66000000))
    }

    private fun isSpanInRange(start: Int, length: Int, maxLength: Int): Boolean {
        // Accepts spans that start inside the text and end at or before its end. For example, with
        // maxLength 9, start 5 and length 4 passes, while start -1, or start 6 with length 4,
        // fails.
        return start >= 0 && start + length <= maxLength
    }


    /**
     * Each link span opens one DownloadAppInfo link through Util.openLink and is drawn without an
     * underline; the three span classes differ only in which link they open.
     */
    private class PrivacyLinkSpan(private val context: Context, private val appInfo: DownloadAppInfo) : ClickableSpan() {
        override fun onClick(widget: View) {
            Util.openLink(context, appInfo.appPrivacyLink)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    private class FunctionLinkSpan(private val context: Context, private val appInfo: DownloadAppInfo) : ClickableSpan() {
        override fun onClick(widget: View) {
            Util.openLink(context, appInfo.functionLink)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    private class PermissionLinkSpan(private val context: Context, private val appInfo: DownloadAppInfo) : ClickableSpan() {
        override fun onClick(widget: View) {
            Util.openLink(context, appInfo.appPermissionLink)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }





}
