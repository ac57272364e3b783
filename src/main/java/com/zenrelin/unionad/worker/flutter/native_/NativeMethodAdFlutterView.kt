/*
 * Hosts a native ad inside a Flutter platform view and relays its events over an
 * AdViewMethodChannel. Construction registers a listener that maps Flutter's exposure and reload
 * requests onto the ad worker. Then, 100 ms later, it builds a NativeAdWorker sized to this view's
 * width and height at that moment. The worker's callbacks report load, show, click, close, failure
 * and size ratio back through the same channel. dispose sets a flag that the delayed step checks,
 * so a view disposed within that delay never creates a worker.
 */
package com.zenrelin.unionad.worker.flutter.native_

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.flutter.AdFlutterContainerView
import com.zenrelin.unionad.worker.flutter.channel.AdViewFlutterMethod
import com.zenrelin.unionad.worker.flutter.channel.AdViewMethodChannel
import com.zenrelin.unionad.worker.native_.NativeAdWorker
import io.flutter.plugin.common.BinaryMessenger

class NativeMethodAdFlutterView(
    activity: Activity,
    binaryMessenger: BinaryMessenger,
    channelName: String,
    placementId: String,
    uiConfig: Map<String, Any>,
    data: Map<String, Any>?
) : AdFlutterContainerView(activity, uiConfig) {
    private var mNativeAdWorker: NativeAdWorker? = null
    /**
     * Checked by the delayed creation step; the worker is created at most once, and never after
     * dispose.
     */
    private var mDisposed = false
    internal val mChannel: AdViewMethodChannel

    override fun dispose() {
        mDisposed = true
        mChannel.dispose()
        mNativeAdWorker?.destroy()
    }

    init {
        mChannel = AdViewMethodChannel(binaryMessenger, channelName)
        mChannel.setAdViewFlutterEventListener(object : AdViewFlutterMethod {
            override fun showAd() {
                LogUtil.v("---mChannel.showAd---")
            }

            override fun onAdExposure() {
                LogUtil.v("---mChannel.onAdExposure---")
                // Does nothing until the delayed step has created the worker.
                mNativeAdWorker?.onAdExposure()
            }

            override fun reloadAd() {
                LogUtil.v("---mChannel.reloadAd---")
                mNativeAdWorker?.reloadAd()
            }

            override fun closeAd() {
                LogUtil.v("---mChannel.closeAd---")
            }
        })
        initCommonUiConfig()
        // Width and height are read inside the delayed block rather than during init, so they
        // reflect the view's size after it has had time to be laid out.
        mContainer.postDelayed({
            if (mDisposed) return@postDelayed
            val adConfig = AdConfig()
            adConfig.setViewAcceptedSize(this.width, this.height)
            mNativeAdWorker = NativeAdWorker(
                activity,
                mContainer,
                placementId, data, adConfig, object : AdWorkerListener {
                    override fun onAdLoaded(msg: String) {
                        LogUtil.v("---NativeMethodAdFlutterView.onAdLoaded.$msg")
                        mChannel.adLoaded()
                    }

                    override fun onAdReload(msg: String) {
                        LogUtil.v("---NativeMethodAdFlutterView.onAdReload.$msg")
                    }

                    override fun onAdReloadFail(msg: String) {
                        LogUtil.v("---NativeMethodAdFlutterView.onAdReloadFail.$msg")
                    }

                    override fun onAdShow(msg: String) {
                        LogUtil.v("---NativeMethodAdFlutterView.onAdShow.$msg")
                        mChannel.adShow()
                        // After the container's last child has been laid out, reports height over
                        // width, using the largest sizes found anywhere under the container. For
                        // example, a widest view of 1080 px and a tallest view of 540 px give 0.5.
                        // A zero width gives Infinity or NaN, because the division is done in
                        // floating point.
                        if (mContainer.childCount > 0) {
                            mContainer.getChildAt(mContainer.childCount - 1).post {
                                val width = getMaxWidth(mContainer)
                                val height = getMaxHeight(mContainer)
                                mChannel.adRatioReset(height.toDouble() / width)
                            }
                        }
                    }

                    override fun onAdClose(msg: String) {
                        LogUtil.v("---NativeMethodAdFlutterView.onAdClose.$msg")
                        mChannel.adClose()
                    }

                    override fun onAdClick(msg: String) {
                        LogUtil.v("---NativeMethodAdFlutterView.onAdClick.$msg")
                        mChannel.adClick()
                    }

                    override fun onAdFailed(msg: String) {
                        LogUtil.v("---NativeMethodAdFlutterView.onAdFailed.$msg")
                        mChannel.adFailed()
                    }

                    override fun onAdRatioReset(ratio: Double) {
                        mChannel.adRatioReset(ratio)
                    }
                })
        }, 100)
    }

    /**
     * Returns the largest height among the view and all its descendants, found by depth-first
     * recursion. It is a maximum, not a sum: a 300 px container holding a 450 px child returns
     * 450.
     */
    internal fun getMaxHeight(view: View): Int {
        var height = view.height
        if (view is ViewGroup && view.childCount > 0) {
            val count = view.childCount
            for (i in 0 until count) {
                val maxHeight = getMaxHeight(view.getChildAt(i))
                if (maxHeight > height) {
                    height = maxHeight
                }
            }
        }
        return height
    }

    /**
     * Applies the same recursion as getMaxHeight to widths; the two results may come from
     * different views.
     */
    internal fun getMaxWidth(view: View): Int {
        var width = view.width
        if (view is ViewGroup && view.childCount > 0) {
            val count = view.childCount
            for (i in 0 until count) {
                val maxWidth = getMaxWidth(view.getChildAt(i))
                if (maxWidth > width) {
                    width = maxWidth
                }
            }
        }
        return width
    }
}
