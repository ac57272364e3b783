/*
 * Banner ad worker that builds a network-specific banner manager and stores it as the current
 * handler, then passes autoRefresh calls on to that handler.
 */
package com.zenrelin.unionad.worker.banner

import android.app.Activity
import android.view.ViewGroup

import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.huawei.ad.HwBannerAdManager
import com.zenrelin.unionad.qadx.banner.QadxBannerAdManager
import com.zenrelin.unionad.reaper.ad.ReaperBannerAdManager
import com.zenrelin.unionad.worker.AdWorker
import com.zenrelin.unionad.worker.AdWorkerListener

class BannerAdWorker(
    activity: Activity,
    container: ViewGroup,
    placementId: String,
    map: Map<String, Any>?,
    adWorkerListener: AdWorkerListener
) : AdWorker<BannerAdHandler>(activity, container, placementId, map, adWorkerListener), BannerAdHandler {

    override fun autoRefresh(enabled: Boolean) {
        // Does nothing when no manager has been created yet.
        mAdHandler?.autoRefresh(enabled)
    }

    override fun fillHuaweiAd(adId: String) {
        mAdHandler = HwBannerAdManager(mActivity, adId, mContainer, mAdWorkerListener)
    }

    override fun fillQadxAd(showAdInfo: MultiChannelAdBean.Ads) {
        // An existing Qadx manager is reloaded with the new ad rather than replaced; any other
        // handler type is swapped for a new Qadx manager.
        if (mAdHandler is QadxBannerAdManager) {
            (mAdHandler as QadxBannerAdManager).reloadQadxAd(showAdInfo)
        } else {
            mAdHandler = QadxBannerAdManager(mActivity, mContainer, showAdInfo, mAdWorkerListener)
        }
    }

    override fun fillReaperAd(adId: String) {
        mAdHandler = ReaperBannerAdManager(mActivity, adId, mContainer, mAdWorkerListener)
    }

    override fun fillBeiZiAd(adId: String) {
    }
}
