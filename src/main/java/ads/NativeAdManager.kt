/*
 * Shows a Mercury SDK native express ad inside a given ViewGroup, with the container sized from
 * AdConfig. loadNativeAd resizes the container and builds a NativeExpressAD. When the ad loads,
 * its listener stores the first view's ecpm, puts that view in the container in place of the old
 * one and releases the arena named by arenaKey. reloadAd and refreshAd just load again. Clicks,
 * render failures and load failures go to the callback, while an SDK close and destroy both clear
 * the container and the view through closeAds. showAd only renders a view that is already held.
 */
package ads

import android.app.Activity
import android.view.ViewGroup
import com.mercury.sdk.core.config.ADSize
import com.mercury.sdk.core.nativ.NativeExpressAD
import com.mercury.sdk.core.nativ.NativeExpressADListener
import com.mercury.sdk.core.nativ.NativeExpressADView
import com.mercury.sdk.util.ADError
import com.zenrelin.arena.NativeArena
import com.zenrelin.arena.NativeArenaManager
import com.zenrelin.unionad.utils.Logger
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdEventListener
import interstitial.AdManager

/**
 * 信息流广告管理类
 */
class NativeAdManager(
    private val activity: Activity,
    private val placementId: String,
    private val container: ViewGroup,
    private val adConfig: AdConfig,
    private val callback: AdEventListener?, // 广告事件监听器
    private var arenaKey: String? = null, // 竞技场键值
) : AdManager {

    // 参数
    var nativeAd: NativeExpressAD? = null  // 信息流广告
    /**
     * The view currently meant for the container; each successful load replaces it and closeAds
     * sets it to null.
     */
    var adView: NativeExpressADView? = null  // 信息流广告视图

    /**
     * Declared above the init block so that it is already set when the first loadNativeAd call
     * logs with it.
     */
    var logger: Logger = NativeArena.getLogger()
    private var tag: String = "BeiYeNativeExpressAdManager"

    //广告业务逻辑状态
    private var status = -1


    /**
     * Construction loads at once, so container.layoutParams must already be non-null, because
     * resizeContainer writes into it.
     */
    init {
        // 加载广告
        loadNativeAd()
    }


    // 重新加载广告
    override fun reloadAd() {
        logger.info(tag + ":reloadAd")
        loadNativeAd()
    }

    override fun showAd() {
        // Before any load has delivered a view, adView is null and this does nothing.
        adView?.render()
    }


    // 拉去广告
    fun loadNativeAd() {

        // 调整广播容器尺寸
        resizeContainer(adConfig.width(), adConfig.height())
        // 创建信息流广告
        nativeAd = NativeExpressAD(activity, placementId, ADSize(dpToPx(container.layoutParams.width), dpToPx(container.layoutParams.height)), object: NativeExpressADListener {

               // 广播加载成功
                // 1. 广告加载成功
                override fun onADLoaded(unfiedADViews: MutableList<out NativeExpressADView>?) {
                    // 打印日志
                    logger.info("BeiYeNativeExpressAdManager onADLoaded,adViewSize = ${unfiedADViews?.size},ecpm = ${unfiedADViews?.firstOrNull()?.getEcpm()}")
                    // Takes the first view's ecpm, or 0 when the list is null or empty.
                    ecpm = if (unfiedADViews != null && unfiedADViews.firstOrNull() != null) unfiedADViews[0].getEcpm().toLong() else 0L
                    // 调整广告容器尺寸
                    resizeContainer(adConfig.width(), adConfig.height())
                    // A null or empty list leaves adView unchanged, although resizeContainer just
                    // above has already emptied the container.
                    if (unfiedADViews != null && unfiedADViews.isNotEmpty()) {
                        // 释放旧广告视图
                        adView?.destroy()
                        // 移除容器中的所有子视图
                        if (container.childCount > 0) container.removeAllViews()
                        // 更新广告视图
                        adView = unfiedADViews[0]
                        
                        logger.warning("onADLoaded, video info: ${adView!!.getAdInfo()}")
                        // The view is attached and the arena released only while the SDK reports
                        // the ad as valid; otherwise adView holds a view that is not in the
                        // container.
                        if (nativeAd?.isValid() == true) {
                            container.addView(adView) // 添加广告视图到容器
                            
                            releaseArena() // 广告加载成功后释放竞技场
                        }
                    }

                }

                // 2. 广告点击
                override fun onADClicked(view: NativeExpressADView?) {
                    "---$tag.onAdClicked---".apply {
                        logger.info(this)
                        callback?.onAdClicked(this)
                    }
                }

                // 3. 渲染错误
                override fun onRenderFail(view: NativeExpressADView?) {
                    "---$tag.onRenderFail--- ".apply {
                        logger.info(this)
                        callback?.onAdFailed(this)
                    }
                }

                // 4. 渲染成功
                override fun onRenderSuccess(view: NativeExpressADView?) {
                }

                // 5. 广告曝光
                override fun onADExposure(view: NativeExpressADView?) {
                    callback?.onAdExposure("$tag:onAdExposure")
                }

                // 6. 广告关闭
                // 广播关闭释放广告数据
                override fun onADClosed(view: NativeExpressADView?) {
                    // 关闭广告  释放广告数据
                    closeAds()
                }

                // 7. 离开应用
                override fun onADLeftApplication(view: NativeExpressADView?) {
                }

                // 8. 广告加载失败
                override fun onNoAD(error: ADError?) {
                    "---$tag.onNoAD,error:--- ".apply {
                        logger.info(this)
                        callback?.onAdFailed(this)
                    }

                }



        })

        // 设置视频物料最小边距
        nativeAd?.setMaterialMarginDP(0)
        // 加载广告
        nativeAd?.loadAD(1)

    }

    // 调整广播容器尺寸
    private fun resizeContainer(adWidth: Int, adHeight: Int) {
        // Every resize drops the current children, including the resize inside onADLoaded that
        // runs before the new view is added.
        container.removeAllViews()
        // A wider-than-tall config keeps its width and gets a height of a quarter of it, e.g.
        // 400x300 becomes 400x100. Equal or taller sizes are used as given, e.g. 300x400 stays
        // 300x400.
        if (adWidth > adHeight) {
            // 更新容器宽度
            val layoutParams = container.layoutParams
            layoutParams.width = adWidth
            // 计算新高度
            layoutParams.height = (adWidth * 0.25f).toInt()
            container.layoutParams = layoutParams

        } else {
            // 更新容器尺寸
            val layoutParams = container.layoutParams
            layoutParams.width = adWidth
            layoutParams.height = adHeight
            container.layoutParams = layoutParams
        }

        // 打印日志
        logger.info("resizeContainer,width:${container.width},height:${container.height}")
    }

    override fun currentStatus(): Int {
        return status

    }

    override fun onStateChanged(flag: Boolean) {

    }

    // 设置广告业务逻辑状态
    fun setStatus(status: Int) {
        this.status = status
    }

    fun updateStatus(status: Int) {
        this.status = status
    }

    fun releaseArena() {
        // A null arenaKey is looked up as an empty string; when getArena returns null there is
        // nothing to release.
        val arena = NativeArenaManager.getInstance().getArena(arenaKey ?: "")
        arena?.release()
    }

    // 关闭广告 释放广告数据
    private fun closeAds() {
        // 打印日志
        logger.info("$tag:closeAds")
        // 释放所有广告
        if (hasChildViews(container)) {
            container.removeAllViews()
        }
        // 释放旧广告视图
        adView?.destroy()
        // 设置广告视图为空
        adView = null
        // Fires for both an SDK close and destroy(), since both go through closeAds.
        callback?.onAdClosed("$tag:onAdClosed")

    }

    // 提供具体实现判断是否有子视图
    private fun hasChildViews(container: ViewGroup): Boolean {
        return container.childCount > 0
    }

    override fun refreshAd() {
        reloadAd()
    }


    private fun dpToPx(dp: Int): Int {

        var density = activity.resources.displayMetrics.density
        // Divides by the display density and truncates, e.g. 300 at density 2.0 gives 150 and 301
        // at 2.75 gives 109.
        return (dp / density).toInt()
    }

    override fun getEcpm(): Long {
        return this.ecpm
    }

    override fun destroy() {
        closeAds()
    }

    fun getStatus(): Int {
        return this.status
    }

    /**
     * Kotlin runs this initializer after the init block, so it sets 0 once the first loadNativeAd
     * call has returned.
     */
    private var ecpm : Long = 0L

}
