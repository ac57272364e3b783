/*
 * Runs one ad placement. On construction it fetches the placement's multi-channel config, keeps
 * its ordered slotModes list in adData, and works through that list one entry at a time with
 * loopSlotModes, passing each entry to a per-channel load hook that subclasses fill in. The result
 * of each attempt comes back through listener, which reports click and show events and moves on to
 * the next entry on failure; a failure reaches the delegate only once the list is used up. In
 * bidding mode (matchMode 1) every entry is started without waiting for a failure. For splash
 * placements it also writes a shared-preference status flag and asks the plugin to close the
 * splash. reloadAd fetches the config again and then either reloads the current source or starts
 * over on the new list.
 */
package com.zenrelin.unionad.worker

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenrelin.unionad.R
import com.zenrelin.unionad.UnionAdPlugin
import com.zenrelin.unionad.bean.AdEventParam
import com.zenrelin.unionad.bean.AdEventType
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.http.ResultObserver
import com.zenrelin.unionad.http.RetrofitHelper
import com.zenrelin.unionad.http.getApiService
import com.zenrelin.unionad.http.subscribeResultObserver
import com.zenrelin.unionad.qadx.QadxAdBase
import com.zenrelin.unionad.qadx.QadxAdUtil
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.utils.DensityUtils
import com.zenrelin.unionad.utils.SpUtil
import com.zenrelin.unionad.utils.ViewUtil

/**
 * 广告加载调度器, 支持以下功能:
 * - 闪屏广告轮询
 * - 竞价广告轮询
 */
abstract class AdWorker<T : AdSource>(
    val activity: Activity,
    val container: ViewGroup,
    val placementId: String,
    private val extras: Map<String, Any?>?,
    delegate: AdEventListener?,
    /** 是否是闪屏广告 */
    private val isSplash: Boolean = false,
) : AdSource {
    /**
     * 广告回调，处理上报与轮询后转发给外部回调
     */
    val listener: AdEventListener = object : AdWorkerListener {
        // Events the managers report under the other names of the chains of AdEventListener
        override fun onAdLoaded(msg: String) = onAdCompleted(msg)
        // The short names forward to the full handlers below, so each event is reported and
        // forwarded by only one handler, whichever name a source uses.
        override fun onAdShow(msg: String) = onAdShown(msg)
        override fun onAdClick(msg: String) = onAdClicked(msg)
        override fun onAdClose(msg: String) = onAdClosed(msg)
        override fun onAdReloadFail(msg: String) = onAdReloadFailed(msg)
        override fun onAdReload(msg: String) { delegate?.onAdRefreshLoaded(msg) }
        override fun onAdRatioReset(ratio: Double) { delegate?.onAspectRatio(ratio) }
        override fun onAdRewardEffective(msg: String) { delegate?.onReward(msg) }

        override fun onAdClicked(msg: String) {
            // Clicks on a third-party channel are reported as THIRD_CLICK and clicks on QADX as
            // CLICK, so the report shows where the click came from.
            if (currentSlotMode != AdChannel.QADX.type) {
                reportAdEvent(AdEventType.THIRD_CLICK)
            } else {
                reportAdEvent(AdEventType.CLICK)
            }
            // On a splash placement a click also closes the splash before the delegate hears of
            // it; closeSplash returns at once when the placement is not a splash.
            closeSplash()
            delegate?.onAdClicked(msg)
        }

        override fun onAdClosed(msg: String) {
            closeSplash()
            delegate?.onAdClosed(msg)
        }

        override fun onAdCompleted(msg: String) {
            delegate?.onAdCompleted(msg)
            // Only splash workers set adLoaded here. For other workers isAdLoaded stays false
            // unless a subclass sets the flag itself.
            if (isSplash)
                adLoaded = true
        }

        override fun onAdExposed(msg: String) {
            delegate?.onAdExposed(msg)
        }

        override fun onAdReloadFailed(msg: String) {
            DebugLog2.logVerbose("------------------ onAdReloadFail ------------------------")
            // The delegate and the splash hear of a reload failure only when no entries are left.
            // loopSlotModes runs either way and returns at once on an empty or missing list.
            if (mNoneAdResources) {
                delegate?.onAdReloadFailed(msg)
                skipSplash()
            }
            loopSlotModes()
        }

        override fun onAdShown(msg: String) {
            // These three are written into adEventParam before the report so that it carries them.
            // They come from overridable getters whose base versions return 0, an empty list and
            // -1. The -1 replaces the channel type that loopSlotModes stored in adMode.
            adEventParam.price = getPrice().toString()
            adEventParam.ecpmList = getEcpmList()
            adEventParam.adMode = getAdMode()
            if (currentSlotMode != AdChannel.QADX.type) {
                reportAdEvent(AdEventType.THIRD_SHOW)
            } else {
                reportAdEvent(AdEventType.SHOW)
            }
            // The view work is posted to the container's queue, so it runs after whatever layout
            // change the source made while it was showing.
            container.post {
                with(container) {
                    if (childCount > 0) {
                        // Removes every child but the last. For example, with 3 children,
                        // removeViews(0, 2) drops indices 0 and 1 and keeps the newest view. A
                        // container with a single child is left as it is.
                        removeViews(0, childCount - 1)
                    }
                    addFeedbackView(this)
                }
            }
            delegate?.onAdShown(msg)
        }

        override fun onAdFailed(msg: String) {
            DebugLog2.logTaggedWarning(
                tag,
                "onAdFailed, mNoneAdResources: $mNoneAdResources,isSplash: $isSplash"
            )
            // In waterfall mode each failure moves on to the next entry. The splash closes and the
            // delegate's onAdFailed runs only when the failed entry was the last one
            // (mNoneAdResources).
            if (mNoneAdResources) {
                skipSplash()
                delegate?.onAdFailed(msg)
            }
            loopSlotModes()
        }

        override fun onPriceReceived(price: Double) {
            delegate?.onPriceReceived(price)
        }
    }
    /**
     * Declared after listener but read only when a callback runs, by which time it is set.
     */
    private val tag = "AdWorker" //日志TAG
    var currentAd: T? = null //当前广告源
    var adLoaded = false //是否初始化
    /**
     * Set only when a fetched config has slot modes. loopSlotModes removes entries from this
     * object's slotModes list as it goes, so the list shrinks as channels are tried.
     */
    private var adData: MultiChannelAdBean? = null //广告配置

    // 渠道策略， 0-瀑布流模式（默认） 1-竞价模式
    private var matchMode = 0

    /** 拉取广告配置超时时间 */
    var splashWaitTime: Long = 500

    /** 是否无广告资源 */
    private var mNoneAdResources = true

    /** 广告策略槽位 */
    private var currentSlotMode = -1

    /**
     * Filled only in bidding mode by recordSlotMode, mapping each tried third-party slot id (or
     * "qadxAD") to its channel type.
     */
    var slotModeMap = mutableMapOf<String, Int>()

    /** 请求超时时间 */
    val requestTimeout: Long
        get() = adData?.requestTimeout?.toLong() ?: 1800L

    /** 上报参数封装 */
    private val adEventParam = AdEventParam()

    /** 是否是竞价广告 */
    fun isCompetitiveMode(): Boolean {
        return matchMode == 1
    }

    /** 获取广告的价格 */
    open fun getPrice(): Long {
        return 0
    }

    /**
     * 获取竞胜的所有渠道价格
     */
    open fun getEcpmList(): List<Long> {
        return ArrayList()
    }

    /**
     * 广告形式
     */
    open fun getAdMode(): Int {
        return -1
    }

    /**
     * Kotlin runs initializers and init blocks in textual order, so listener, adEventParam and the
     * other fields above are already set when the request starts.
     */
    init {
        loadAdConfig()
    }

    /**
     * 拉取广告配置
     */
    private fun loadAdConfig() {
        val apiService = RetrofitHelper.getApiService()
        // Builds the request from the caller's extras and this placementId. reloadAdConfig builds
        // the same request.
        val params = QadxAdUtil.buildPortraitParams(extras, placementId)
        val requestObservable = apiService.getAdConfig(params)
        requestObservable
            .subscribeResultObserver(object : ResultObserver<MultiChannelAdBean> {
                override fun onFailure(msg: String?) {
                    super.onFailure(msg)
                    DebugLog2.logVerbose("---$tag.loadAdConfig.responseError--- msg: $msg")
                    // A failed config request goes through the listener's failure path.
                    // mNoneAdResources is still true at this point, so the delegate is told and a
                    // splash is closed.
                    listener.onAdFailed("---$tag.loadAdConfig.responseError--- msg: $msg")
                    // 闪屏广告拉取配置失败，关闭闪屏配置开关
                    clearSplashStatusFlag();
                }

                override fun onSuccess(data: MultiChannelAdBean) {
                    // Treats a missing adMatchMode as waterfall (0).
                    matchMode = if (data.adMatchMode == null) 0 else data.adMatchMode
                    // 此处只写入闪屏广告状态位
                    applySplashStatusFlag(data)
                    loadAdHandle(data)
                }
            })
    }

    /**
     * 轮询广告的具体实现
     */
    private fun loadAdHandle(data: MultiChannelAdBean) {
        // Both mainSwitch and status must be 1; any other value ends the load with onAdFailed.
        if (data.mainSwitch == 1 && data.status == 1) {
            val modes = data.slotModes
            // 过滤 Reaper 频道的广告
            modes?.removeAll { it.slotMode == AdChannel.REAPER.type }
            if (modes.isNullOrEmpty()) {
                DebugLog2.logVerbose("---$tag.loadAdHandle.none---")
                listener.onAdFailed("---$tag.loadAdHandle.none---")
                return
            }
            adData = data
            //开始轮询广告
            loopSlotModes()
        } else {
            DebugLog2.logTaggedWarning(tag, "---$tag.loadAdHandle.off---")
            listener.onAdFailed("---$tag.loadAdHandle.off---")
        }
    }

    /**
     * 广告的曝光
     */
    fun onAdExposure() {
        // Reports a SHOW only for QADX sources. Third-party sources report through onAdShown
        // instead.
        if (currentAd is QadxAdBase) {
            DebugLog2.logVerbose("---$tag.onAdExposure---")
            reportAdEvent(AdEventType.SHOW)
        }
    }

    /**
     * 回到前台
     */
    open fun onAdResume() {}

    /**
     * These three channels only log in the base class; a subclass must override them to load
     * anything.
     */
    open fun loadBeiYeAd(adId: String) {
        DebugLog2.logVerbose("fill BeiYe base")
    }

    open fun loadWmAd(adId: String) {
        DebugLog2.logVerbose("fill WM base")
    }

    open fun loadYiFanAd(adId: String) {
        DebugLog2.logVerbose("fill YiFan base")
    }

    /**
     * These four pass through to the fill hooks below, so a subclass may override either the load
     * name or the fill name.
     */
    open fun loadHuaweiAd(adId: String) = fillHuaweiAd(adId)

    open fun loadBeiziAd(adId: String) = fillBeiZiAd(adId)

    open fun loadReaperAd(adId: String) = fillReaperAd(adId)

    open fun loadQadxAd(ads: MultiChannelAdBean.Ads) = fillQadxAd(ads)

    // The "fill" generation of workers (banner, native, interstitial, reward) fills these, and
    // reaches the worker under the names below.
    open fun fillHuaweiAd(adId: String) {}

    open fun fillBeiZiAd(adId: String) {}

    open fun fillReaperAd(adId: String) {}

    open fun fillQadxAd(showAdInfo: MultiChannelAdBean.Ads) {}

    val mActivity: Activity
        get() = activity

    val mContainer: ViewGroup
        get() = container

    val adContainer: ViewGroup
        get() = container

    /**
     * Another name for currentAd: reading or writing either one changes the same field.
     */
    var mAdHandler: T?
        get() = currentAd
        set(value) {
            currentAd = value
        }

    val mAdWorkerListener: AdWorkerListener
        get() = listener as AdWorkerListener

    /**
     * The property currentAd already has a JVM setter named setCurrentAd, so this function needs
     * another JVM name to avoid a clash.
     */
    @JvmName("putCurrentAd")
    fun setCurrentAd(ad: T?) {
        currentAd = ad
    }

    fun isAdLoaded(): Boolean = adLoaded

    /** 开屏倒计时的间隔 (ms) */
    open fun tickInterval(): Long = 1000L

    /**
     * 重新拉取广告并展示
     */
    private fun reloadAdConfig() {
        // With no current source there is nothing to refresh, so a full first load runs instead.
        if (null != currentAd) {
            val apiService = RetrofitHelper.getApiService()
            val params = QadxAdUtil.buildPortraitParams(extras, placementId)
            val requestObservable = apiService.getAdConfig(params)
            requestObservable
                .subscribeResultObserver(object : ResultObserver<MultiChannelAdBean> {
                    override fun onFailure(msg: String?) {
                        super.onFailure(msg)
                        DebugLog2.logVerbose("---$tag.reloadAdConfig.responseError--- msg: $msg")
                        listener.onAdFailed("---$tag.reloadAdConfig.responseError--- msg: $msg")
                        // 刷新的时候请求配置失败，检查一下是不是闪屏广告。如果是，需闪屏启动检查配置的开关关闭
                        clearSplashStatusFlag();
                    }

                    override fun onSuccess(data: MultiChannelAdBean) {
                        // Unlike the first load, this applies the new config before writing the
                        // splash flag.
                        matchMode = if (data.adMatchMode == null) 0 else data.adMatchMode
                        reloadAdHandle(data)
                        applySplashStatusFlag(data)
                    }
                })
        } else { //当无广告时, 应重新拉取数据
            loadAdConfig()
        }
    }

    /**
     * 重新拉取广告配置后的回调
     */
    private fun reloadAdHandle(data: MultiChannelAdBean) {
        // Checked again because currentAd may have been destroyed while the request was pending.
        if (null == currentAd) return
        if (data.mainSwitch == 1 && data.status == 1) {
            val modes = data.slotModes
            // 过滤 Reaper 频道的广告
            modes?.removeAll { it.slotMode == AdChannel.REAPER.type }
            if (!modes.isNullOrEmpty()) {
                // Three cases. If the new list starts with QADX and the current channel is QADX,
                // the new config is taken and the walk restarts. If the first entry's channel
                // differs from the current one, the same happens. Only when both are the same
                // third-party channel (for example current HUAWEI and new first entry HUAWEI) is
                // the existing source reloaded, and adData is kept.
                if (modes.first().slotMode != AdChannel.QADX.type || currentSlotMode != AdChannel.QADX.type) {
                    if (currentSlotMode != modes.first().slotMode) {
                        adData = data
                        //开始轮询广告
                        loopSlotModes()
                    } else {
                        //加载新的三方广告
                        currentAd!!.reloadAd()
                    }
                } else {
                    adData = data
                    //开始轮询广告
                    loopSlotModes()
                }
            } else {
                DebugLog2.logVerbose("---${tag}.reloadAdHandle.none---")
                listener.onAdReloadFailed("---${tag}.reloadAdHandle.none---")
            }
        } else {
            // When the config is switched off, the source is dropped and currentSlotMode is reset
            // to -1, so the next config is treated as a channel change.
            currentAd!!.destroy()
            currentAd = null
            currentSlotMode = -1
            DebugLog2.logTaggedWarning(tag, "---$tag.reloadAdHandle.off---")
            listener.onAdClosed("---$tag.reloadAdHandle.off---")
        }
    }

    /**
     * 加载新的广告
     */
    override fun reloadAd() {
        DebugLog2.logVerbose("---$tag.reloadAd---")
        reloadAdConfig()
    }

    /**
     * 销毁广告
     */
    override fun destroy() {
        DebugLog2.logVerbose("---$tag.destroy---")
        // currentSlotMode is left unchanged here, unlike in the switched-off branch of
        // reloadAdHandle.
        currentAd?.destroy()
        currentAd = null
    }

    protected open fun onAdCleanup() {}

    /**
     * 闪屏广告且已有广告源时，将闪屏广告状态置为【不显示广告】
     */
    private fun clearSplashStatusFlag() {
        // Only writes when a source exists and the placement is a splash. A first load that fails
        // with no source leaves the stored flag as it was.
        if (null == currentAd) return
        if (!isSplash) return
        SpUtil.writeValueTo("flutter.sp_splash_status_key", "0", true)
    }

    /**
     * 闪屏广告流程，通过配置接口设置是否继续等待拉取配置
     */
    private fun applySplashStatusFlag(data: MultiChannelAdBean) {
        if (!isSplash) return
        // A missing timeout becomes 500 ms and zero or negative becomes 10 ms; for example, 0
        // gives a splashWaitTime of 10.
        val requestTimeout = (data.requestTimeout ?: 500).toLong()
        splashWaitTime = requestTimeout
        if (splashWaitTime <= 0) splashWaitTime = 10
        DebugLog2.logTagged(tag, "setSplashStatus: get splashWaitTime = $splashWaitTime")

        /**
         * 在主开关、策略状态开启的前提下，将状态写为1, 表示有展示广告的可能
         */
        if (data.mainSwitch == 1 && data.status == 1) {
            SpUtil.writeValueTo("flutter.sp_splash_status_key", "1", true)
        } else {
            SpUtil.writeValueTo("flutter.sp_splash_status_key", "0", true)
        }
    }

    /**
     * 跳过开屏广告
     */
    private fun skipSplash() {
        if (!isSplash) return
        DebugLog2.logTagged(tag, "skipSplash: ")
        closeSplash()
    }

    /**
     * 开屏广告关闭的处理。
     */
    open fun closeSplash() {
        if (!isSplash) return
        DebugLog2.logTagged(tag, "splashClose")
        UnionAdPlugin.onSplashClose()
    }

    /**
     * 轮询策略的处理
     */
    private fun loopSlotModes() {
        val slotModes = adData?.slotModes
        // This is also how the walk ends: a missing or empty list returns without telling anyone.
        if (slotModes.isNullOrEmpty()) return
        // 取出并移除本轮的策略
        val slotModeBean = slotModes.removeFirst()
        // Computed after the removal, so it is true while the last entry is being tried. For
        // example, with [QADX, HUAWEI] it is false for QADX and true for HUAWEI.
        mNoneAdResources = slotModes.isEmpty()
        DebugLog2.logTaggedWarning(
            tag,
            "AdWorker.slotModeLoop.${slotModeBean.slotMode},time:${System.currentTimeMillis()},isSplash:$isSplash"
        )
        if (slotModeBean.slotMode == AdChannel.QADX.type) {
            val currentSlotMode = slotModeBean.slotMode!!
            recordSlotMode("qadxAD", currentSlotMode)
            val ads = adData?.ads
            // QADX uses only the first of the config's ads. With no ads it fails if nothing is
            // left; otherwise it recurses to the next entry.
            if (ads.isNullOrEmpty()) {
                // 使用 noneAdResources 表示所有广告渠道和所有广告均拉取失败
                if (mNoneAdResources) {
                    listener.onAdFailed("no qadx splash ad")
                } else {
                    loopSlotModes()
                }
            } else {
                val adsData = ads.first()
                this.currentSlotMode = currentSlotMode
                adEventParam.slotId = adData?.slotId
                adEventParam.adMode = currentSlotMode
                adEventParam.adId = adsData.adId
                loadQadxAd(adsData)
            }
        } else {
            // A blank third-party slot id counts as missing, and so does a slot mode that is not
            // one of the AdChannel types; either makes this entry unusable.
            val currentAdId = slotModeBean.thirdSlotId.run {
                if (this.isNullOrEmpty()) return@run null
                this
            }
            val channelList = AdChannel.values().map { it.type }
            val currentSlotMode = slotModeBean.slotMode.run {
                if (!channelList.contains(this)) return@run null
                this
            }
            if (!currentAdId.isNullOrEmpty() && currentSlotMode != null) {
                this.currentSlotMode = currentSlotMode
                adEventParam.slotId = adData?.slotId
                adEventParam.adMode = currentSlotMode
                adEventParam.adId = currentAdId
                DebugLog2.logTagged(
                    tag,
                    "slotModeLoop: channel = $currentSlotMode,isSplash = $isSplash,thirdSlotId = $currentAdId,mPlaceId = $placementId"
                )
                recordSlotMode(currentAdId, currentSlotMode)
                // Only one load hook runs, chosen by channel type.
                when (currentSlotMode) {
                    AdChannel.REAPER.type -> loadReaperAd(currentAdId)
                    AdChannel.HUAWEI.type -> loadHuaweiAd(currentAdId)
                    AdChannel.BEI_YE.type -> loadBeiYeAd(currentAdId)
                    AdChannel.BEIZI.type -> loadBeiziAd(currentAdId)
                    AdChannel.YI_FAN.type -> loadYiFanAd(currentAdId)
                    AdChannel.WM.type -> loadWmAd(currentAdId)
                }
                // In bidding mode the next entry is started at once after this one, so the
                // recursion starts every usable entry in one pass.
                if (matchMode == 1) {
                    // 竞价模式下，直接 loop
                    DebugLog2.logTagged(tag, "竞价模式开启")
                    loopSlotModes()
                }
            } else {
                if (mNoneAdResources) {
                    // 使用 noneAdResources 表示所有广告渠道和所有广告均拉取失败
                    val errLog =
                        "adChannel can't find".run {
                            // The failure text says "adId Empty" when the slot id was missing, and
                            // "adChannel can't find" when only the channel type was unknown.
                            if (currentAdId.isNullOrEmpty()) {
                                "adId Empty"
                            } else {
                                this
                            }
                        }
                    DebugLog2.logTaggedWarning(tag, "---AdWorker.slotModeLoop.$errLog---")
                    listener.onAdFailed("---AdWorker.slotModeLoop.$errLog---")
                } else {
                    loopSlotModes()
                }
            }
        }
    }

    private fun createFeedbackView(context: Context): View {
        val adFBView = TextView(context).apply {
            text = "反馈"
            setTextColor(Color.WHITE)
            textSize = 10F
            // When the drawable is missing, run receives null and the end drawable is cleared.
            ContextCompat.getDrawable(context, R.drawable.ic_down_arrow)?.apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
            }.run {
                compoundDrawablePadding = 4
                setCompoundDrawables(null, null, this, null)
            }
            // Half-transparent black behind white 10sp text; the padding values are in pixels.
            setBackgroundColor(Color.argb(0x7F, 0x00, 0x00, 0x00))
            setPadding(12, 2, 12, 3)
            ViewUtil.setRoundCorners(this, DensityUtils.dpToPx(2F))
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setOnClickListener {
                // The click sends the config's slotId, the channel type in use at the time of the
                // click, and the userId value to the plugin.
                UnionAdPlugin.onFeedbackClick(mapOf("slotId" to adData?.slotId,
                    "slotMode" to currentSlotMode,
                    "userId" to QadxAdUtil.getPortraitValue("userId")))
            }
        }
        return adFBView
    }

    /**
     * 统一上报事件
     */
    private fun reportAdEvent(type: AdEventType) {
        QadxAdUtil.reportAdEvent(type, adEventParam)
    }

    /**
     * 记录渠道优先级
     */
    protected fun recordSlotMode(adId: String, channel: Int) {
        // Does nothing in waterfall mode, so slotModeMap stays empty there.
        if (matchMode == 1) {
            slotModeMap[adId] = channel
        }
    }

    private fun addFeedbackView(adContainer: ViewGroup) {
        // A feedback label is added only when the config's feedbackState is 1, and only 1000 ms
        // after the show. It is added on top of the remaining ad view.
        if (adData?.feedbackState == 1) {
            adContainer.postDelayed({ adContainer.addView(createFeedbackView(adContainer.context)) }, 1000)
        }
    }

}
