package reward

import admanager.AdLifecycle
import android.app.Activity
import android.widget.FrameLayout
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener
import com.zenrelin.unionad.worker.AdRewardListener
import com.zenrelin.unionad.worker.AdWorker
import com.zenrelin.unionad.worker.RewardAdListener
import com.zenrelin.unionad.yifan.ad.RewardVideoAdManager

/**
 * 激励视频 worker of Flutter's loadRewardVideoAd: the slot's channels, as AdWorker polls them, load
 * a reward video that shows itself once loaded; showAd shows (or loads again) the current one. A
 * channel with no reward video here fails, so the next one is tried. The
 * reward reaches the listener as onAdRewardEffective.
 */
internal class RewardVideoWorker(
    activity: Activity,
    placementId: String,
    extras: Map<String, Any>?,
    private val showAfterInit: Boolean,
    listener: RewardAdListener?
) : AdWorker<AdLifecycle>(activity, FrameLayout(activity), placementId, extras, listener) {

    private val tag = "RewardVideoWorker"

    /** The channel managers report to the worker's listener through this. */
    private val rewardListener: AdRewardListener = object : AdRewardListener, AdEventListener by this.listener {}

    override fun loadYiFanAd(adId: String) {
        DebugLog2.logTagged(tag, "loadYiFanAd: $adId, showAfterInit = $showAfterInit")
        currentAd = RewardVideoAdManager(activity, adId, showAfterInit, rewardListener)
    }

    override fun loadHuaweiAd(adId: String) {
        listener.onAdFailed("---$tag.loadHuaweiAd: no Huawei reward video, ${adId}---")
    }

    override fun loadBeiziAd(adId: String) {
        listener.onAdFailed("---$tag.loadBeiziAd: no BeiZi reward video, ${adId}---")
    }

    override fun loadReaperAd(adId: String) {
        listener.onAdFailed("---$tag.loadReaperAd: no Reaper reward video here, ${adId}---")
    }

    override fun loadQadxAd(ads: MultiChannelAdBean.Ads) {
        listener.onAdFailed("---$tag.loadQadxAd: no QADX reward video, ${ads.adId}---")
    }

    fun showAd() {
        DebugLog2.logTagged(tag, "showAd: ${currentAd != null}")
        currentAd?.show()
    }
}
