package com.zenrelin.edoor.manager

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.kepler.jd.Listener.AsyncInitListener
import com.kepler.jd.Listener.OpenAppAction
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.kepler.sdk.m_2
import com.zenrelin.unionad.utils.LogUtil

class JdUnionSdkManager {
    companion object {
        @JvmStatic
        val instance: JdUnionSdkManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            JdUnionSdkManager()
        }
    }

    /**
     * Holds the application context from the latest openByUrl call; the state-3 callback needs it to be
     * non-null.
     */
    private var mContext: Context? = null
    private var keplerAttachParameter: KeplerAttachParameter? = KeplerAttachParameter()
    private var openAppAction: OpenAppAction? = null

    init {
        openAppAction = OpenAppAction { state, url ->
            // State 3: open the url in an external app
            if (state == 3) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // Required because the stored context may not be an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = Uri.parse(url)
                mContext!!.startActivity(intent)
            }
            // Every state is logged, not only state 3.
            LogUtil.e("京东联盟openApp：state：" + state + "；url：" + url)
        }
    }

    fun initJdUnionSDK(mApplication: Application) {
        m_2.asyncInitSdk(mApplication,
            "JD_APP_KEY_PLACEHOLDER",
            "JD_APP_SECRET_PLACEHOLDER",
            null,
            null,
            object : AsyncInitListener {
                override fun onFailure(s: String?) {
                    LogUtil.e("京东联盟初始化失败："+s)
                }

                override fun onSuccess() {
                    LogUtil.e("京东联盟初始化成功")
                }
            })
    }

    fun openByUrl(mContext: Context?, url: String) {
        // Stored before the page opens so that the shared callback starts the external app from
        // this caller's application context.
        this.mContext = mContext?.applicationContext
        val webViewService = KeplerApiManager.getWebViewService()
        webViewService.openAppWebViewPage(mContext,
            url,
            keplerAttachParameter,
            openAppAction)
    }
}
