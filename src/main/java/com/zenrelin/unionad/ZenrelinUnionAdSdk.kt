/*
 * Keeps the host app's context and channel name in one shared instance that is built on first use.
 * It then starts the ad channel SDKs with that context. init must run first, because the channel
 * starters get the context through requireContext, which throws while the context is still null.
 */
package com.zenrelin.unionad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.beizi.fusion.BeiZis
import com.zenrelin.unionad.debug.AdDebugActivity
import com.zenrelin.unionad.huawei.HwAdsManager
import com.zenrelin.unionad.qadx.QadxAdUtil
import com.zenrelin.unionad.reaper.ReaperManager
import com.zenrelin.unionad.reaper.ReaperSdkOption
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.utils.SpUtil

/**
 * 广告联盟入口: the host app's context and channel, and the start of the channel SDKs.
 */
class ZenrelinUnionAdSdk internal constructor() {

    /** 宿主应用的 application context, set by init */
    var applicationContext: Context? = null
        private set

    /** 宿主应用的渠道名 */
    var appChannelName: String? = null
        private set

    fun init(context: Context, channelName: String?) {
        // Stores the application context, which outlives any activity. The given context is used
        // only when that is null.
        applicationContext = context.applicationContext ?: context
        appChannelName = channelName
        DebugLog2.logTagged(TAG, "init: channel = $channelName")
        QadxAdUtil.uploadCachedEvents()
    }

    /**
     * 自有广告 (QADX): keeps the WeChat app id that the mini program landing pages open with.
     */
    fun iniQadxSdk(wechatAppId: String) {
        // Saved in the ad union's own preferences file, so SpUtil throws IllegalStateException if
        // init has not run.
        SpUtil.writeValue("sp_wechat_app_id", wechatAppId)
    }

    fun initHuaweiAdsSdk() {
        HwAdsManager.instance.init(requireContext())
    }

    fun initReaperSdk(option: ReaperSdkOption) {
        ReaperManager.instance.initSdk(requireContext(), option.appId, option.appKey)
    }

    fun initBeiZiSdk(appId: String) {
        BeiZis.init(requireContext(), appId)
    }

    /**
     * 调试入口: a small label that opens AdDebugActivity (switch the ad server).
     */
    fun buildDebugView(activity: Activity): View {
        return TextView(activity).apply {
            text = "广告调试"
            textSize = 12F
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(0xAA, 0x1E, 0x6F, 0xD9))
            // Padding is in raw pixels, not dp.
            setPadding(16, 8, 16, 8)
            setOnClickListener {
                activity.startActivity(Intent(activity, AdDebugActivity::class.java))
            }
        }
    }

    /**
     * Guard shared by the channel starters: it throws IllegalStateException until init has stored
     * a context.
     */
    private fun requireContext(): Context =
        applicationContext ?: throw IllegalStateException("ZenrelinUnionAdSdk.init has not run")

    companion object {
        private const val TAG = "ZenrelinUnionAdSdk"

        // Built once under a lock, so threads that race on first access all get the same object.
        // The internal constructor keeps code outside the module from making another.
        val instance: ZenrelinUnionAdSdk by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ZenrelinUnionAdSdkCompanionInstance)

        // Renamed on the JVM because the instance property's getter already takes the name
        // getInstance; Kotlin callers still write getInstance().
        @JvmName("sharedInstance")
        fun getInstance(): ZenrelinUnionAdSdk = instance
    }
}
