/*
 * Shows a splash ad image supplied through the QadxAdManager base class and reports its show,
 * close and click events to the worker listener. Construction starts loading at once through the
 * inherited loadImage. addAdImage builds a SplashAdView and adds it to the inherited container.
 * Show and click events also trigger tkp, which sends a tracking request with the device OAID when
 * the ad's trackFlag allows it.
 */
package com.zenrelin.unionad.qadx.splash

import android.app.Activity
import android.view.ViewGroup
import com.norrinix.ld.sdk.LDSdk
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.http.RetrofitHelper
import com.zenrelin.unionad.http.ResponseDataBean
import com.zenrelin.unionad.http.getDefaultAppInterface
import com.zenrelin.unionad.qadx.QadxAdManager
import com.zenrelin.unionad.qadx.QadxAdUtil
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.splash.SplashAdHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QadxSplashAdManager(
    activity: Activity,
    container: ViewGroup,
    adData: MultiChannelAdBean.Ads,
    listener: AdWorkerListener?
) : QadxAdManager(container, adData, listener), SplashAdHandler {

    private var mSplashAdView: SplashAdView? = null
    /**
     * Kept because SplashAdView needs an Activity, and click handling uses it to open the landing
     * page.
     */
    private val mActivity = activity

    init {
        loadImage()
    }

    override fun destroy() {
    }

    override fun reloadAd() {
    }

    override fun addAdImage(fileUrl: String, mAdData: MultiChannelAdBean.Ads) {
        mSplashAdView = SplashAdView(mActivity)
        mSplashAdView?.setHandleListener(object : SplashAdView.SplashHandleListener {
            override fun onShow() {
                LogUtil.v("---QadxSplash.onShow---")
                // The show event is tracked first, and the listener is told afterwards.
                tkp(false, mAdData)
                mAdWorkerListener?.onAdShow("---QadxSplash.onShow---")
            }

            override fun onClose() {
                LogUtil.v("---QadxSplash.onClose---")
                mAdWorkerListener?.onAdClose("---QadxSplash.onClose---")
            }

            override fun onClick() {
                LogUtil.v("---QadxSplash.onClick---")
                mAdWorkerListener?.onAdClick("---QadxSplash.onClick---")
                // The listener is told before the click is tracked and the landing URL is opened.
                tkp(true, mAdData)
                QadxAdUtil.jumpAdPath(mActivity, mAdData.landUrl, mEventParams)
            }
        })
        mSplashAdView?.setImageBitmapResource(fileUrl)
        mContainer.addView(mSplashAdView)
    }

    /**
     * Sends nothing when trackFlag is null or false. Otherwise it fetches the OAID asynchronously
     * and sends a single GET whose result is ignored, so tracking never affects what the ad shows.
     */
    fun tkp(isClick: Boolean, mAdData: MultiChannelAdBean.Ads) {
        mAdData?.trackFlag?.let {
            if (!it) return
            LogUtil.v("---oaid---tkp")
            LDSdk.getOAID {
                val oaid = it.oaid
                LogUtil.v("---oaid---$oaid")
                var trackUrl = mAdData.trackShowUrl
                if (isClick) {
                    trackUrl = mAdData.trackClickUrl
                }
                // "__OAID__" in the URL is replaced with the OAID, or removed when the OAID is
                // null. When the chosen URL is null, the callback returns and no request is sent.
                trackUrl = trackUrl?.replace("__OAID__", oaid ?: "") ?: return@getOAID
                LogUtil.v("---oaid---$trackUrl")
                RetrofitHelper.getDefaultAppInterface().defaultDataGet(trackUrl)
                    .enqueue(object :
                        Callback<ResponseDataBean<Any>> {
                        override fun onResponse(
                            call: Call<ResponseDataBean<Any>>,
                            response: Response<ResponseDataBean<Any>>
                        ) {
                        }

                        override fun onFailure(call: Call<ResponseDataBean<Any>>, t: Throwable) {
                        }
                    })
            }
        }
    }
}
