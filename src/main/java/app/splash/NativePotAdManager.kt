/*
 * Loads a native ad for one placement through the native-ad SDK, builds its view from an inflated
 * layout, and attaches that view to a host container when show is called. Construction starts
 * loadAd at once. The SDK listener's onNativePresent fills nativeResponse, adView and ecpm and
 * notifies the arena registered under tag; after that, show sizes the container and adds adView.
 * reload, onFocusChanged and onRefresh all lead back to loadAd, which destroys the previous
 * WMAdNativePot first. Links in the download app-info line open a browser only after a confirm
 * dialog, and status changes only through the explicit setters.
 */
package app.splash

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import ads.AdManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenrelin.arena.NativeArenaManager
import com.zenrelin.unionad.ZenrelinUnionAdPlugin
import com.zenrelin.unionad.R
import com.zenrelin.unionad.qadx.QadxAdUtil
import com.zenrelin.unionad.utils.Logger
import com.zenrelin.unionad.worker.AdChannel
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdEventListener
import com.wangmai.appsdkdex.ads.WMAdNativePot
import com.wangmai.common.Ilistener.XAdNativePotListener
import com.wangmai.common.bean.WMAdSlot
import com.wangmai.common.nativepot.AdBaseInfo
import com.wangmai.common.nativepot.NativeWMResponse
import com.wangmai.common.nativepot.WMPermission
import com.wangmai.common.nativepot.WMVideoListener
import com.wangmai.common.nativepot.WMVideoOption
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * container is the host view the ad is placed into and resized. adConfig supplies the target width
 * and height. tag selects the arena to notify, and a null tag is looked up as an empty key.
 */
class NativePotAdManager(
    private val activity: Activity,
    private val placementId: String,
    private val container: ViewGroup,
    private val adConfig: AdConfig,
    private val adListener: AdEventListener?,
    private val tag: String? = null
) : AdManager {
    /**
     * Price captured when an ad is presented; it stays 0 until then, or when the loader or its
     * price is null.
     */
    private var ecpm = 0L
    private val logger = Logger("WMNativePotAdManager")
    /**
     * Current SDK loader; loadAd replaces it on every call and destroy sets it to null.
     */
    private var nativePot: WMAdNativePot? = null
    /**
     * Set together with adView in onNativePresent; show attaches a view only once adView is
     * non-null.
     */
    private var nativeResponse: NativeWMResponse? = null
    private var adView: ViewGroup? = null
    /**
     * Starts at -1 and changes only through setStatus or updateStatus, which behave the same;
     * loading never touches it.
     */
    private var status = -1

    /**
     * Returns the same value as currentStatus.
     */
    fun getStatus(): Int {
        return status
    }

    /**
     * Loading starts as soon as the manager is constructed, so the container and listener must be
     * ready before it is created.
     */
    init {
        loadAd()
    }

    /**
     * Before any ad is presented, this only leaves a resized, empty container. Once one is
     * presented, it calls notifyAdViewShow on the stored response and then adds the stored view.
     */
    override fun show() {
        resizeContainer(adConfig.width, adConfig.height)
        if (container.childCount > 0) {
            container.removeAllViews()
        }
        adView?.let {
            nativeResponse?.notifyAdViewShow()
            container.addView(it)
        }
    }

    override fun reload() {
        loadAd()
    }

    override fun currentStatus(): Int {
        return status
    }

    /**
     * Reloads on every focus change, whether the host came to the foreground or went to the
     * background.
     */
    override fun onFocusChanged(isForeground: Boolean) {
        loadAd()
    }

    override fun onRefresh() {
        reload()
    }

    /**
     * Clears the container and releases the SDK loader; nativeResponse, adView and ecpm keep their
     * last values.
     */
    override fun destroy() {
        if (container.childCount > 0) {
            container.removeAllViews()
        }
        nativePot?.destroy()
        nativePot = null
    }

    /**
     * Returns the price captured at the last presentation rather than querying the SDK again.
     */
    override fun getEcpm(): Long {
        return ecpm
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    fun updateStatus(status: Int) {
        this.status = status
    }

    /**
     * Each call destroys the previous loader before building a new slot request for placementId;
     * results arrive through the listener below.
     */
    fun loadAd() {
        val wmRequest = WMAdSlot.Builder().setSlotId(placementId).builder()
        nativePot?.destroy()
        nativePot = null
        nativePot = WMAdNativePot(wmRequest, object : XAdNativePotListener {
            // Forwards the start of a request to the host listener as a load event.
            override fun onAdRequest() {
                adListener?.onAdLoad("ad load")
            }

            // A null response is ignored, so the previous adView and ecpm stay in place.
            override fun onNativePresent(nativeWMResponse: NativeWMResponse?) {
                if (nativeWMResponse == null) {
                    return
                }
                // containerView is the SDK-built root that later becomes adView. nativeLoadView is
                // this manager's layout, inflated without attaching so the SDK can bind it.
                val containerView: ViewGroup =
                    nativeWMResponse.buildContainer()

                val adBaseInfo: AdBaseInfo =
                    nativeWMResponse.getBaseInfo()

                val layoutInflater = LayoutInflater.from(activity)
                val nativeLoadView: View =
                    layoutInflater.inflate(R.layout.native_load_view, containerView, false)

                val llContainView = nativeLoadView.findViewById<LinearLayout>(R.id.ll_contain_view)
                val tvAppName = nativeLoadView.findViewById<TextView>(R.id.tv_app_name)
                val tvDesc = nativeLoadView.findViewById<TextView>(R.id.tv_app_desc)
                val tvConfirm = nativeLoadView.findViewById<TextView>(R.id.tv_download)
                val tvAppInfo = nativeLoadView.findViewById<TextView>(R.id.tv_app_info)
                val ivClose = nativeLoadView.findViewById<ImageView>(R.id.iv_close)
                val llOperator = nativeLoadView.findViewById<LinearLayout>(R.id.ll_operator)
                val flFeedback = nativeLoadView.findViewById<ViewGroup>(R.id.feed_area)
                // Sends feedback with the placement, the channel type and the userId portrait
                // value, which becomes an empty string when absent; the click does nothing else.
                flFeedback.setOnClickListener { p0 ->
                    val displayDataMap = mutableMapOf<String, String>()
                    displayDataMap["slotId"] = placementId
                    displayDataMap["slotMode"] = AdChannel.WM.type.toString()
                    displayDataMap["userId"] = QadxAdUtil.getPortraitValue("userId")?.toString() ?: ""
                    logger.info("feedbackArea click,$displayDataMap,ecpm:${nativePot?.getECPM()}")
                    ZenrelinUnionAdPlugin.reportFeedback(displayDataMap)

                }
                // A slot 600 wide by 1080 high hides the operator row; square or wider slots keep
                // it.
                if (adConfig.height > adConfig.width) {
                    //横向竖排显示
                    llOperator.visibility = View.GONE
                }
                // 根据广告类型，判断后显示每一个View
                when (adBaseInfo.interactionType) {
                    // Download ads show the button and, when app info exists, the app info line
                    // built by bindAppInfo.
                    AdBaseInfo.InteractionType.DOWNLOAD -> {
                        tvConfirm.visibility = View.VISIBLE
                        tvConfirm.text = "立即下载"
                        val appInfo: AdBaseInfo.WMDownloadAppInfo? =
                            adBaseInfo.downloadAppInfo
                        if (appInfo == null) {
                            tvConfirm.visibility = View.GONE
                            // Without app info, the download button and app info line stay hidden
                            // and the rest of the ad is still bound.
                        } else {
                            bindAppInfo(tvAppInfo, appInfo)
                        }
                    }
                    else -> {
                        // Every other interaction type shows the button with an open label and no
                        // app info.
                        tvConfirm.visibility = View.VISIBLE
                        tvConfirm.text = "立即打开"
                    }
                }
                // When the text is empty, the title and description views keep their layout state;
                // the description is also skipped for HTML material.
                if (!TextUtils.isEmpty(adBaseInfo.getTitle())) {
                    tvAppName.visibility = View.VISIBLE
                    tvAppName.text = adBaseInfo.getTitle()
                }
                if (!TextUtils.isEmpty(adBaseInfo.getDesc()) && adBaseInfo.getMaterialType() != AdBaseInfo.MaterialType.HTML) {
                    tvDesc.visibility = View.VISIBLE
                    tvDesc.text = adBaseInfo.getDesc()
                }
                // Close clears the whole host container and destroys the loader before telling the
                // host listener.
                ivClose.setOnClickListener { _: View? ->
                    container.removeAllViews()
                    nativePot?.destroy()

                    adListener?.onAdClose("ad close")
                }
                // 将整个View传递进sdk内，交由sdk 结构化渲染
                nativeWMResponse.bindToAdContainer(containerView, nativeLoadView)

                // 根据素材类型展示不同的素材View
                when (adBaseInfo.materialType) {
                    AdBaseInfo.MaterialType.HTML -> {
                        // 展示html view
                        val htmlView =
                            nativeWMResponse.buildHtmlView()
                        // The SDK-built HTML view is placed inside the material area.
                        llContainView.addView(htmlView.view)
                    }
                    AdBaseInfo.MaterialType.VIDEO -> {
                        // 展示video view
                        val wmVideoOption = WMVideoOption()
                        // Video starts automatically and muted; playback callbacks go to a
                        // listener that ignores them.
                        wmVideoOption.isAutoPlay = true
                        wmVideoOption.isSilence = true
                        // 根据需求配置 video listener
                        val playBean =
                            nativeWMResponse.buildVideoView(
                                wmVideoOption,
                                SilentVideoListener()
                            )
                        llContainView.addView(playBean.videoView)
                    }
                    AdBaseInfo.MaterialType.NORMAL -> {
                        val imageUrl = adBaseInfo.imageUrl
                        // A single image URL takes priority; the multi-image list is read only
                        // when that URL is null or empty.
                        if (!imageUrl.isNullOrEmpty()) {
                            val frameLayout = FrameLayout(activity)
                            frameLayout.layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            val imgBg = ImageView(activity)
                            imgBg.scaleType = ImageView.ScaleType.FIT_XY
                            imgBg.layoutParams = FrameLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )
                            val imgView = ImageView(activity)
                            imgView.scaleType = ImageView.ScaleType.FIT_CENTER
                            imgView.layoutParams = FrameLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )

                            // The same image is loaded twice. The blurred copy fills the
                            // frame with FIT_XY, and the unaltered FIT_CENTER copy is added after
                            // it, so it sits on top.
                            Glide.with(activity).load(imageUrl)
                                .apply(
                                    RequestOptions
                                        .bitmapTransform(BlurTransformation(25, 4))
                                )
                                .into(imgBg)
                            Glide.with(activity).load(imageUrl).into(imgView)
                            frameLayout.addView(imgBg)
                            frameLayout.addView(imgView)
                            // The frame fills the material area, so both layered images take its
                            // bounds.
                            llContainView.addView(
                                frameLayout,
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                            )
                        } else {
                            // Each URL gets its own image view with weight 1, so three URLs each
                            // take an equal share of the material area.
                            val imageUrls: List<String>? = adBaseInfo.imageUrls
                            if (imageUrls != null && imageUrls.isNotEmpty()) {
                                for (url in imageUrls) {
                                    logger.info("multi imageUrl:$url")
                                    val imgView = ImageView(activity)
                                    imgView.scaleType = ImageView.ScaleType.FIT_CENTER
                                    Glide.with(activity).load(url).into(imgView)
                                    val layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT
                                    )
                                    layoutParams.weight = 1F
                                    llContainView.addView(imgView, layoutParams)
                                }
                            }
                        }
                    }
                    else -> {}
                }

                // Only the material area and the action button are registered with the SDK as
                // clickable; close and feedback keep their own listeners.
                val clickAbleList: MutableList<View> = ArrayList()
                clickAbleList.add(llContainView)
                clickAbleList.add(tvConfirm)
                nativeWMResponse.registerClickableViews(clickAbleList)

                // Stored only after binding is complete. ecpm falls back to 0 when the loader or
                // its price is null, and the arena for tag is then told the ad is loaded.
                nativeResponse = nativeWMResponse
                adView = containerView
                ecpm = nativePot?.getECPM()?.toLong() ?: 0
                NativeArenaManager.getInstance().getArena(tag ?: "")?.notifyLoaded()
            }

            // The failure is passed on with the SDK error appended, which reads as null when the
            // SDK supplies none.
            override fun onNoAd(errorStr: String?) {
                adListener?.onAdFailed("ad failed:$errorStr")
                logger.info("onNoAd,error:$errorStr")
            }

            override fun onClick() {

            }

            // Success is reported to the host on exposure, not when the ad is presented.
            override fun onExposure() {
                logger.info("ecpm:${nativePot?.getECPM()}")
                adListener?.onAdSuccess("ad success")
            }

        })
    }

    /**
     * Worked example: 1080 by 600 becomes 1080 by 270, a quarter of the width, while 600 by 1080
     * and square sizes are applied unchanged. The container is cleared before resizing.
     */
    fun resizeContainer(width: Int, height: Int) {
        container.removeAllViews()
        if (width > height) {
            //横屏
            val layoutParams = container.layoutParams
            layoutParams.width = width
            layoutParams.height = (width.toFloat() * 0.25f).toInt()
            container.layoutParams = layoutParams
        } else {
            val layoutParams = container.layoutParams
            layoutParams.width = width
            layoutParams.height = height
            container.layoutParams = layoutParams
        }
    }

    /**
     * Builds one line from the non-empty name, version and developer fields joined by bars. It
     * then appends the clickable segments in the order privacy, description, permissions, which
     * differs from the order they are built in. If the name is empty but the version is present,
     * the line starts with the separator.
     */
    fun bindAppInfo(tvAppInfo: TextView, downloadAppInfo: AdBaseInfo.WMDownloadAppInfo) {
        tvAppInfo.visibility = View.VISIBLE
        val appName: String? = downloadAppInfo.appName
        val appVersion: String? = downloadAppInfo.getAppVersion()
        val appDeveloper: String? = downloadAppInfo.getAppDeveloper()
        val policyUrl: String? = downloadAppInfo.getPrivacyUrl()
        val descUrl: String? = downloadAppInfo.getAppDescUrl()
        val desc: String? = downloadAppInfo.getAppDescContent()
        val permissionUrl: String? = downloadAppInfo.getPermissionUrl()
        val permissionInfos: List<WMPermission>? = downloadAppInfo.getPermissionList()
        val appInfoStr = StringBuilder()
        if (!TextUtils.isEmpty(appName)) {
            appInfoStr.append("应用名称：").append(appName)
        }
        if (!TextUtils.isEmpty(appVersion)) {
            appInfoStr.append(" | ").append("应用版本：").append(appVersion)
        }
        if (!TextUtils.isEmpty(appDeveloper)) {
            appInfoStr.append(" | ").append("开发者：").append(appDeveloper)
        }
        // The privacy segment starts with a bare bar while the other two start with a space; each
        // span covers its whole segment.
        var spannablePrivacy: SpannableString? = null
        if (!TextUtils.isEmpty(policyUrl)) {
            spannablePrivacy = SpannableString("| 隐私协议>")
            spannablePrivacy.setSpan(object : ClickableSpan() {
                override fun onClick(p0: View) {
                    promptOpenUrl(policyUrl.orEmpty())
                }
            }, 0, spannablePrivacy.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        var spannablePermission: SpannableString? = null
        // The permission segment appears when there is a URL or a non-empty permission list;
        // PermissionSpan decides which one is used.
        if (!TextUtils.isEmpty(permissionUrl) || permissionInfos != null && permissionInfos.isNotEmpty()) {
            spannablePermission = SpannableString(" | 应用权限>")
            spannablePermission.setSpan(
                PermissionSpan(permissionUrl, permissionInfos),
                0, spannablePermission.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        var spannableDesc: SpannableString? = null
        if (!TextUtils.isEmpty(descUrl) || !TextUtils.isEmpty(desc)) {
            spannableDesc = SpannableString(" | 功能介绍>")
            spannableDesc.setSpan(
                DescriptionSpan(descUrl, desc),
                0, spannableDesc.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // When name, version and developer are all empty, the text is not set, so the segments are
        // appended to whatever text the view already holds.
        if (!TextUtils.isEmpty(appInfoStr.toString())) {
            tvAppInfo.text = appInfoStr.toString()
        }
        if (spannablePrivacy != null) {
            tvAppInfo.append(spannablePrivacy)
        }
        if (spannableDesc != null) {
            tvAppInfo.append(spannableDesc)
        }
        if (spannablePermission != null) {
            tvAppInfo.append(spannablePermission)
        }
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        tvAppInfo.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The first argument is stored as descUrl and the second as desc; bindAppInfo passes the URL
     * first, so a link wins over inline text.
     */
    private inner class DescriptionSpan(desc: String?, descContent: String?) : ClickableSpan() {
        private val descUrl: String?
        private val desc: String?

        init {
            descUrl = desc
            this.desc = descContent
        }

        override fun onClick(p0: View) {
            // 有介绍链接时提示打开链接，否则弹窗展示介绍内容
            if (!TextUtils.isEmpty(descUrl)) {
                promptOpenUrl(descUrl.orEmpty())
            } else {
                showMessageDialog(desc.orEmpty())
            }
        }
    }

    private inner class PermissionSpan(
        private val url: String?, private val permissions: List<WMPermission>?
    ) : ClickableSpan() {
        override fun onClick(p0: View) {
            // 没有权限链接时，弹窗逐条展示权限名称和说明
            if (TextUtils.isEmpty(url)) {
                // With two permissions, the dialog shows title1, value1, title2 and value2, each
                // followed by a newline; with no URL and no permissions, it shows an empty
                // message.
                var desc = ""
                if (permissions != null && permissions.isNotEmpty()) {
                    for (wmPermission in permissions) {
                        desc = """$desc${wmPermission.title}
"""
                        desc = """$desc${wmPermission.permissionValue}
"""
                    }
                }
                showMessageDialog(desc)
            } else {
                promptOpenUrl(url.orEmpty())
            }
        }
    }

    /**
     * The negative button has no listener, so cancelling just dismisses the dialog; the given
     * listener runs only on the positive button.
     */
    fun showConfirmDialog(msg: String, listener: DialogInterface.OnClickListener) {
        val dialog = AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
            .setPositiveButton("确定", listener).setNegativeButton("取消", null).create()
        dialog.show()
    }

    fun showMessageDialog(msg: String) {
        val dialog = AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
            .setPositiveButton("确定", null).create()
        dialog.show()
    }

    /**
     * Every outward link in the app info line goes through this confirmation before any intent is
     * started.
     */
    fun promptOpenUrl(url: String) {
        showConfirmDialog("是否跳转到浏览器打开？", UrlOpenListener(url))
    }

    private inner class UrlOpenListener(url: String?) : DialogInterface.OnClickListener {
        private val url: String?

        init {
            this.url = url
        }

        /**
         * Fires a generic VIEW intent for the stored URL and lets the system choose the handler.
         */
        override fun onClick(p0: DialogInterface?, p1: Int) {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(intent)
        }
    }

    /**
     * Used for autoplay video so that playback events are accepted and ignored.
     */
    private class SilentVideoListener : WMVideoListener {
        override fun onStart() {}
        override fun onStop() {}
        override fun onComplete() {}
        override fun onError(errorStr: String) {}
    }
}
