/*
 * Requests a splash ad from ReaperAdSDK into the given container as soon as the manager is
 * constructed, and maps the SDK's splash events onto the optional AdWorkerListener: present
 * becomes loaded, show becomes show, click becomes click, and a skip or a dismiss becomes close.
 * Each request creates its own isFailed flag, shared with that request's listener, so a dismiss
 * that follows a failure is not reported as a close. reloadAd runs the same request again.
 */
package com.zenrelin.unionad.reaper.ad

import android.app.Activity
import android.view.ViewGroup
import com.norrinix.loader.ReaperAdSDK
import com.norrinix.loader.adspace.ReaperSplashAdSpace
import com.norrinix.loader.listener.SplashViewListener
import com.google.gson.Gson
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.splash.SplashAdHandler
import org.json.JSONObject

class ReaperSplashAdManager(activity: Activity, container: ViewGroup, private val splashAdId: String, private val mAdWorkerListener: AdWorkerListener?): SplashAdHandler {

    private val mActivity: Activity = activity

    private val mContainer: ViewGroup = container

    init {
        fetchAd()
    }

    private fun fetchAd() {
        if (!ReaperAdSDK.isInited()) {
            LogUtil.v("---ReaperAdSDK is not init---")
            return
        }
        // Local to this call and captured by the listener below, so a reload starts with a fresh
        // false flag instead of inheriting an earlier failure.
        var isFailed = false
        ReaperAdSDK.getLoadManager().reportPV(splashAdId)
        val splashAdSpace = ReaperSplashAdSpace(splashAdId)
        // The ad size comes from the container's measured size, which Android leaves at 0 until
        // the container has been measured, so constructing the manager before layout sends a 0 by
        // 0 size.
        splashAdSpace.adViewHeight = mContainer.measuredHeight
        splashAdSpace.adViewWidth = mContainer.measuredWidth
        splashAdSpace.skipTime = 5
        splashAdSpace.timeout = 5000
        ReaperAdSDK.getLoadManager().loadSplashAd(splashAdSpace, mActivity, mContainer, object : SplashViewListener {
            override fun onAdInfo(adInfo: JSONObject) {
                val msg = "---ReaperSplash.onAdInfo---${Gson().toJson(adInfo)}"
                LogUtil.v(msg)
            }

            // A skip reports close directly, without the isFailed check that dismiss applies.
            override fun onJumpClicked() {
                val msg = "---ReaperSplash.onJumpClicked---"
                LogUtil.v(msg)
                mAdWorkerListener?.onAdClose(msg)
            }

            override fun onSplashAdClick() {
                val msg = "---ReaperSplash.onSplashAdClick---"
                LogUtil.v(msg)
                mAdWorkerListener?.onAdClick(msg)
            }

            override fun onSplashAdDismiss() {
                if (isFailed) {
                    // 当且仅当加载失败时候不处理该事件
                    return
                }
                val msg = "---ReaperSplash.onSplashAdDismiss---"
                LogUtil.v(msg)
                mAdWorkerListener?.onAdClose(msg)
            }

            override fun onSplashAdFailed(str: String) {
                isFailed = true
                val msg = "---ReaperSplash.onSplashAdFailed---$str"
                LogUtil.v(msg)
                mAdWorkerListener?.onAdFailed(msg)
            }

            override fun onSplashAdPresent() {
                val msg = "---ReaperSplash.onSplashAdPresent---"
                LogUtil.v(msg)
                mAdWorkerListener?.onAdLoaded(msg)
            }

            override fun onSplashAdShow() {
                val msg = "---ReaperSplash.onSplashAdShow---"
                LogUtil.v(msg)
                mAdWorkerListener?.onAdShow(msg)
            }

        })
    }
    override fun destroy() {

    }

    override fun reloadAd() {
        fetchAd()
    }

}
