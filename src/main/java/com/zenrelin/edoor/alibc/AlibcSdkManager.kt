/*
 * Wraps the Baichuan trade SDK behind one lazily created instance. initAlibcTradeSDK starts
 * asynchronous SDK setup, only logs its outcome and returns the instance for chaining. openByUrl
 * opens a link with the shared show, taoke and track parameters and does not wait for setup to
 * finish; its results are also only logged.
 */
package com.zenrelin.edoor.alibc

import android.app.Activity
import android.app.Application
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.alibaba.baichuan.trade.common.utils.AlibcLogger

class AlibcSdkManager {

    companion object {
        /**
         * Created on first access under a lock, so threads racing on instance all get the same
         * object.
         */
        @JvmStatic
        val instance: AlibcSdkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AlibcSdkManager() }
    }

    fun initAlibcTradeSDK(mApplication: Application): AlibcSdkManager {
        // 百川平台基础SDK初始化，加载并初始化各个业务能力插件
        AlibcTradeSDK.asyncInit(mApplication, object : AlibcTradeInitCallback {
            override fun onSuccess() {
                AlibcLogger.e("initAlbc", "初始化成功")
            }

            override fun onFailure(code: Int, msg: String) {
                AlibcLogger.e("initAlbc", "初始化失败    $code   $msg")
            }
        })
        return this
    }

    /**
     * These mutable parameters are read on every openByUrl call, so changes apply to later opens.
     */
    var trackParams: HashMap<String, String> = HashMap() // 选填
    var taokeParams: AlibcTaokeParams = AlibcTaokeParams("", "", "") // 选填
    var showParams: AlibcShowParams = AlibcShowParams()

    init {
        // Opening mode, the taobao client and a back URL in the app's own scheme are fixed once
        // per instance.
        showParams.openType = OpenType.Auto
        showParams.clientType = "taobao"
        showParams.backUrl = "zenrelin://edoor/MainActivity"
        showParams.nativeOpenFailedMode = AlibcFailModeType.AlibcNativeFailModeNONE
    }

    fun openByUrl(activity: Activity?, url: String?) {
        // Fresh WebView clients are made for each call and the web view is null; callers get no
        // result back, as both callbacks only log.
        AlibcTrade.openByUrl(activity, "", url, null, WebViewClient(), WebChromeClient(), showParams, taokeParams, trackParams, object : AlibcTradeCallback {
            override fun onTradeSuccess(tradeResult: AlibcTradeResult) {
                //打开电商组件，用户操作中成功信息回调。tradeResult：成功信息（结果类型：加购，支付；支付结果）
                AlibcLogger.e("AlbcOpenByUrl", "request success")
            }

            override fun onFailure(code: Int, msg: String) {
                //打开电商组件失败信息回调
                AlibcLogger.e("AlbcOpenByUrl", "code=$code, msg=$msg")
            }
        })
    }
}
