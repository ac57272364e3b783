/*
 * Loads one native express ad through the YFAds SDK into a container, then resizes the container
 * to the rendered ad and reports its height-to-width ratio. The constructor, reload and refresh
 * all check SDK init, then loadAd resets the container to full width and wrap-content height and
 * requests one ad at a dp width. On success the ecpm is stored and the named arena refreshed. On
 * render success the first view is put into the container, and after layout its measured size is
 * copied to the container and adConfig. A close from the SDK and destroy both go through release,
 * which empties the container, destroys the ad and reports a close.
 */
package com.zenrelin.unionad.yifan.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.zenrelin.arena.NativeArena
import com.zenrelin.arena.NativeArenaManager
import com.zenrelin.unionad.utils.Logger
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdEventListener
import com.yfanads.android.YFAdsManager
import com.yfanads.android.core.nat.YFAdNativeExpressAds
import com.yfanads.android.core.nat.YFNativeExpressListener
import com.yfanads.android.model.ExpView
import com.yfanads.android.model.YFAdError
import com.yfanads.android.utils.ScreenUtil
import expressad.ExpressAdManager

class YiFanNativeExpressAdManager(private val activity: Activity,
                                  private val placementId: String,
                                  private val container: ViewGroup,
                                  private val adConfig: AdConfig,
                                  private val callback: AdEventListener?,
                                  private var arenaName: String? = null
) : ExpressAdManager {

    private var logTag = "YiFanNativeExpressAdManager"
    private var logger: Logger = NativeArena.Companion.logger()
    private var expressAds: YFAdNativeExpressAds? = null
    private var adIndex = -1
    /**
     * Holds the ecpm from the last successful load; release does not reset it.
     */
    private var ecpm: Long = 0

    init {
        loadIfInitialized()
    }

    /**
     * Without a successful SDK init, only an info log is written; no failure callback reaches the
     * listener.
     */
    private fun loadIfInitialized() {
        if (!YFAdsManager.getInstance().isInitSuc) {
            logger.info("YFAds not init success")
            return
        }
        loadAd()
    }

    private fun loadAd() {
        val width = adConfig.width()
        val height = adConfig.height()
        logger.info("loadNativeAd: width:$width,height:$height")
        // adConfig gives pixels; the dp value is what setViewAcceptedSize receives below.
        val widthPx = ScreenUtil.px2dip(activity.applicationContext, width)
        ScreenUtil.px2dip(activity.applicationContext, height)
        // The container is emptied and switched to wrap-content height so the previous ad's fixed
        // size does not hold while the new ad renders.
        container.removeAllViews()
        val params = container.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        container.layoutParams = params
        // The old instance is destroyed before the field is replaced, so at most one ad instance
        // is held.
        expressAds?.destroy()
        expressAds = YFAdNativeExpressAds(activity, object : YFNativeExpressListener {
            override fun onAdSuccess() {
                logger.info("onAdSuccess: ecpm:${expressAds?.ecpm}")
                ecpm = expressAds?.ecpm ?: 0
                // Looks up the arena by arenaName, using an empty name when it is null; if no
                // arena is returned, nothing is refreshed.
                refreshArena()
            }

            override fun onAdFailed(yfAdError: YFAdError?) {
                val msg = "---${logTag}.onAdFailed,error:${yfAdError?.msg}--- "
                logger.info(msg)
                callback?.onAdFailed(msg)
            }

            // Going through release also fires onAdClose on the listener.
            override fun onAdClosed(adView: ExpView?) {
                release()
            }

            override fun onAdClicked(view: ExpView?) {
                val msg = "---${logTag}.onAdClicked---"
                logger.info(msg)
                callback?.onAdClick(msg)
            }

            override fun onAdExposure(view: ExpView?) {
                callback?.onAdExposure("${logTag}:onAdExposure")
            }

            override fun onAdRenderFailed(adView: ExpView?) {
                val msg = "---${logTag}.onAdRenderFailed--- "
                logger.info(msg)
                callback?.onAdFailed(msg)
            }

            override fun onAdRenderFailed() {
                callback?.onAdFailed("")
            }

            override fun onAdRenderSuccess(list: List<ExpView>?) {
                renderSuccess(list)
            }
        })
        // The accepted width is the dp value computed above; the height is passed as 0.
        expressAds?.setViewAcceptedSize(widthPx, 0)
        // 设置返回广告个数
        expressAds?.setAdsNumbers(1)
        expressAds?.loadOnly(placementId)
    }

    private fun refreshArena() {
        val arena = NativeArenaManager.Companion.getInstance()
            .getArena(arenaName ?: "")
        arena?.refresh()
    }

    private fun renderSuccess(list: List<ExpView>?) {
        logger.info("startRenderSuccess:list size = ${list?.size}")
        // A null list is ignored; from a non-null list, only element 0 is used.
        if (list == null) return
        val expView = list[0]
        // A ready view is added and measured here; otherwise the ExpView renders into the
        // container itself, and no resize or ratio report happens.
        if (expView.view != null) {
            container.removeAllViews()
            container.addView(expView.view)
            expView.view.runAfterLayout {
                val width = expView.view.width
                val height = expView.view.height
                // Skipping a zero width or height also keeps the ratio below from dividing by
                // zero.
                if (width == 0 || height == 0) return@runAfterLayout
                val params = container.layoutParams
                params.height = height
                params.width = width
                container.layoutParams = params
                adConfig.setSize(width, height)
                // Example: a measured 1080x360 view gives 360.0 / 1080 ≈ 0.333.
                callback?.onAdRatioReset(height.toDouble() / width)
                logger.info(
                    "afterLayout: " +
                            "expView h = $height," +
                            "expView w = $width," +
                            "onAdRatioReset = " +
                            (height.toDouble() / width)
                )
            }
        } else {
            expView.render(container)
        }
    }

    /**
     * A one-shot layout listener that removes itself before running the action, so the action runs
     * on the first layout pass only.
     */
    private class AfterLayoutListener(
        private val view: View,
        private val action: () -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    }

    /**
     * Runs the action at once if the view has already been laid out; otherwise it waits for the
     * next global layout.
     */
    private fun View.runAfterLayout(action: () -> Unit) {
        if (isLaidOut) {
            action()
        } else {
            viewTreeObserver.addOnGlobalLayoutListener(AfterLayoutListener(this, action))
        }
    }


    /**
     * Does nothing when no ad instance exists.
     */
    override fun show() {
        expressAds?.showAds(activity)
    }

    override fun reload() {
        logger.info("$logTag:reloadAd")
        loadIfInitialized()
    }

    override fun destroy() {
        release()
    }

    /**
     * Called from both destroy and the SDK close callback, so onAdClose fires in either case; ecpm
     * and adIndex are kept.
     */
    fun release() {
        container.removeAllViews()

        expressAds?.destroy()
        expressAds = null
        callback?.onAdClose("closeAd")
    }

    override fun getAdIndex(): Int {
        return adIndex
    }

    /**
     * Refresh runs a full new load through reload and loadIfInitialized.
     */
    override fun refresh() {
        reload()
    }

    override fun getEcpm(): Long {
        return ecpm
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        // do nothing
    }

    /**
     * setAdIndex and setIndex both write the same adIndex field that getAdIndex and getIndex
     * return.
     */
    fun setAdIndex(index: Int) {
        adIndex = index
    }

    fun getIndex(): Int {
        return adIndex
    }

    fun setIndex(index: Int) {
        adIndex = index
    }

}
