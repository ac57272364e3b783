/*
 * Test screen that builds a reward video ad worker from the unionad library when the activity is
 * created, and shows that ad through onAd. Two more builders sit beside it, each with a logging
 * listener: one for a banner, which is a NativeAdWorker drawn into the fl_ad container, and one
 * for an interstitial. Each builder stores its worker in a matching nullable field. Every worker
 * gets the activity, a slot id string and a listener for click, close, failure, load, reload, show
 * and ratio events.
 */
package com.zenrelin.edoor.debug

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.edoor.R
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.RewardAdWorkerListener
import com.zenrelin.unionad.worker.int_.InterstitialAdWorker
import com.zenrelin.unionad.worker.native_.NativeAdWorker
import com.zenrelin.unionad.worker.reward.RewardVideoAdWorker

class TestActivity : AppCompatActivity() {

    /**
     * This lookup is lazy, so it only works after setContentView has run in onCreate.
     */
    private val mFlAd: FrameLayout by lazy { findViewById(R.id.fl_ad) }

    /**
     * Each field stays null until its own load method assigns it.
     */
    private var mInterstitialAdWorker: InterstitialAdWorker? = null
    private var mNativeAdWorker: NativeAdWorker? = null
    private var mRewardVideoAdWorker: RewardVideoAdWorker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // The layout has to be set first, because the lazy mFlAd lookup searches the current
        // content view.
        loadRewardVideoAd()
    }

    private fun loadBannerAd() {
        mNativeAdWorker = NativeAdWorker(
            this,
            mFlAd,
            "YOUR_BANNER_AD_SLOT_ID",
            null,
            AdConfig().apply {
                setViewAcceptedSize(702, 244)
            },
            object : AdWorkerListener {
                // Each callback logs its message with the worker name in front and a closing brace
                // at the end, giving one verbose log line per event.
                override fun onAdClick(msg: String) {
                    LogUtil.v("---BannerAdWorker---" + msg +"}")
                }

                override fun onAdClose(msg: String) {
                    LogUtil.v("---BannerAdWorker---" + msg +"}")
                }

                override fun onAdFailed(msg: String) {
                    LogUtil.v("---BannerAdWorker---" + msg +"}")
                }

                override fun onAdLoaded(msg: String) {
                    LogUtil.v("---BannerAdWorker---" + msg +"}")
                }

                override fun onAdReload(msg: String) {
                    LogUtil.v("---BannerAdWorker---" + msg +"}")
                }

                override fun onAdReloadFail(msg: String) {
                    LogUtil.v("---BannerAdWorker---" + msg +"}")
                }

                override fun onAdShow(msg: String) {
                    LogUtil.v("---BannerAdWorker---" + msg +"}")
                }

                // The banner ignores the reset ratio.
                override fun onAdRatioReset(ratio: Double) {

                }
            }
        )
    }

    private fun loadInterstitial() {
        mInterstitialAdWorker = InterstitialAdWorker(
            this,
            "YOUR_INTERSTITIAL_AD_SLOT_ID",
            null,
            false,
            object : AdWorkerListener {

                // This follows the banner listener's logging pattern, but uses the interstitial
                // prefix so the two can be told apart in the log.
                override fun onAdClick(msg: String) {
                    LogUtil.v("---InterstitialAdWorker---" + msg +"}")
                }

                override fun onAdClose(msg: String) {
                    LogUtil.v("---InterstitialAdWorker---" + msg +"}")
                }

                override fun onAdFailed(msg: String) {
                    LogUtil.v("---InterstitialAdWorker---" + msg +"}")
                }

                override fun onAdLoaded(msg: String) {
                    LogUtil.v("---InterstitialAdWorker---" + msg +"}")
                }

                override fun onAdReload(msg: String) {
                    LogUtil.v("---InterstitialAdWorker---" + msg +"}")
                }

                override fun onAdReloadFail(msg: String) {
                    LogUtil.v("---InterstitialAdWorker---" + msg +"}")
                }

                override fun onAdShow(msg: String) {
                    LogUtil.v("---InterstitialAdWorker---" + msg +"}")
                }

                override fun onAdRatioReset(ratio: Double) {

                }
            }
        )
    }

    private fun loadRewardVideoAd() {
        mRewardVideoAdWorker = RewardVideoAdWorker(
            this,
            "YOUR_REWARD_VIDEO_AD_SLOT_ID",
            null,
            false,
            object : RewardAdWorkerListener {
                override fun onAdClick(msg: String) {}

                override fun onAdClose(msg: String) {}

                override fun onAdFailed(msg: String) {}

                override fun onAdLoaded(msg: String) {}

                override fun onAdReload(msg: String) {}

                override fun onAdReloadFail(msg: String) {}

                override fun onAdShow(msg: String) {}

                override fun onAdRatioReset(ratio: Double) {}

                override fun onRewardVerify(msg: String) {}

            }
        )
    }

    /**
     * The method is public and takes a single View, which is the signature an XML onClick
     * attribute needs. The safe call turns a tap into a no-op if no worker exists, but onCreate
     * creates one before any click can arrive.
     */
    fun onAd(view: View) {
        mRewardVideoAdWorker?.showAd()
    }

}
