/*
 * A splash overlay that hosts a splash ad in an inner frame and hides itself after a countdown or
 * an ad event. The constructor inflates the layout and creates the ad worker only when the context
 * is an Activity. Attaching to a window starts a one-second tick on a main-looper handler. Each
 * tick lowers countdown and hides the view at zero, or at seven if no ad has loaded. An ad click,
 * close or failure hides it at once, and detaching destroys the worker and drops pending ticks.
 */
package com.zenrelin.edoor.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.edoor.R
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.splash.SplashAdWorker

/**
 * 功能:启动页
 */
class SplashView : FrameLayout {

    private val mFlAd: FrameLayout by lazy { findViewById<FrameLayout>(R.id.fl_ad) }
    private var splashAd: SplashAdWorker? = null

    /**
     * Set only by onAdLoaded and read at the seven-second check.
     */
    internal var isAdLoad = false;//广告是否加载成功

    /**
     * Lowered by one on each tick.
     */
    internal var countdown = 10; //倒计时再 countdown 秒后消失(意为了避免广告加载时间过长影响跳转导致)
    /**
     * Message code for the tick; the handler ignores messages with any other code.
     */
    internal var whatCode = 0b1100101

    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == whatCode) {
                LogUtil.v("---$countdown s---")
                // Trace: countdown starts at 10, the first tick makes it 9, and the third makes it
                // 7. With no ad loaded, the view hides about three seconds after attach. Otherwise
                // ticking continues until the tenth tick reaches 0, about ten seconds in.
                if (--countdown <= 0) {
                    dismissSplashView()
                } else if (countdown == 7 && !isAdLoad) {
                    //如果倒计时到7秒还没有加载成功的广告, 则不显示了
                    dismissSplashView()
                } else {
                    // Each tick schedules only the next one, so removing messages ends the chain.
                    sendEmptyMessageDelayed(whatCode, 1000)
                }
            }
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_splash, this, true)

        initAd()
    }

    internal fun dismissSplashView() {
        visibility = View.GONE
        // Clearing pending ticks stops any further countdown. The ad worker is destroyed only
        // later, in onDetachedFromWindow.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun initAd() {

        // With a non-Activity context, no ad worker is made and isAdLoad stays false, so the
        // countdown hides the view at seven.
        if (context is Activity) {
            val adListener: AdWorkerListener = object : AdWorkerListener {
                override fun onAdLoaded(msg:String) {
                    LogUtil.v("---SplashView---$msg}")
                    isAdLoad = true
                }

                override fun onAdReload(msg:String) {}
                override fun onAdReloadFail(msg:String) {}
                override fun onAdShow(msg:String) {
                    LogUtil.v("---SplashView---$msg}")
                }

                override fun onAdClick(msg:String) {
                    LogUtil.v("---SplashView---$msg}")
                    dismissSplashView()
                }

                override fun onAdRatioReset(advRatio: Double) {}
                override fun onAdClose(msg:String) {
                    LogUtil.v("---SplashView---$msg}")
                    dismissSplashView()
                }

                override fun onAdFailed(msg:String) {
                    LogUtil.v("---SplashView---$msg}")
                    dismissSplashView()
                }
            }
            // The worker renders its ad into mFlAd, the frame inside this view.
            splashAd = SplashAdWorker(context as Activity, mFlAd, "ADS-210118-15505437649", extras = null, listener = adListener)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtil.v("---onAttachedToWindow---")
        // Starts the countdown one second after attach rather than at construction.
        mHandler.sendEmptyMessageDelayed(whatCode, 1000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.v("---onDetachedFromWindow---")
        // splashAd is null when no worker was created, so this call is skipped in that case.
        splashAd?.destroy();
        mHandler.removeCallbacksAndMessages(null)
    }
}
