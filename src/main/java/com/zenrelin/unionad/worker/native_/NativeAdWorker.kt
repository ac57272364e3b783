/*
 * Stores one native ad handler for the filled channel in mAdHandler, built with the shared
 * container, adConfig and listener. A Qadx fill reloads an existing Qadx manager instead of
 * creating one. The Huawei, Reaper and BeiZi fills always install a fresh manager. Reaper picks
 * its manager type from the configured width and height. autoRefresh is passed to the current
 * handler, if one exists.
 */
package com.zenrelin.unionad.worker.native_

import android.app.Activity
import android.view.ViewGroup

import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.beizi.native_.BeiZiNativeAdManager
import com.zenrelin.unionad.huawei.ad.HwNativeAdManager
import com.zenrelin.unionad.qadx.native_.QadxNativeAdManager
import com.zenrelin.unionad.reaper.ad.ReaperNativeAdManager
import com.zenrelin.unionad.reaper.ad.ReaperTemplateAdManager
import com.zenrelin.unionad.worker.AdConfig
import com.zenrelin.unionad.worker.AdWorker
import com.zenrelin.unionad.worker.AdWorkerListener

class NativeAdWorker(activity: Activity, container: ViewGroup, placementId: String, map: Map<String, Any>?, private val adConfig: AdConfig, adWorkerListener: AdWorkerListener) : AdWorker<NativeAdHandler>(activity, container, placementId, map, adWorkerListener), NativeAdHandler {
    override fun fillQadxAd(showAdInfo: MultiChannelAdBean.Ads) {
        // Reuse the existing Qadx manager instead of creating a new one
        if(mAdHandler is QadxNativeAdManager) {
            (mAdHandler as QadxNativeAdManager).reloadQadxAd(showAdInfo)
        }else {
            mAdHandler = QadxNativeAdManager(mActivity, mContainer, adConfig, showAdInfo, mAdWorkerListener)
        }
    }

    override fun fillHuaweiAd(adId: String) {
        mAdHandler = HwNativeAdManager(mActivity, adId, mContainer, adConfig, mAdWorkerListener)
    }

    override fun fillReaperAd(adId: String) {
        // Only strictly taller sizes use the native manager, for example width 300 and height 500.
        // Equal or wider sizes, such as 300x300 or 600x300, use the template manager.
        mAdHandler = if(adConfig.width < adConfig.height) ReaperNativeAdManager(mActivity, adId, mContainer, adConfig, mAdWorkerListener) else {
            ReaperTemplateAdManager(mActivity, adId, mContainer, adConfig, mAdWorkerListener)
        }
    }

    override fun fillBeiZiAd(adId: String) {
        mAdHandler = BeiZiNativeAdManager(mActivity, mContainer, adId, adConfig, mAdWorkerListener)
    }

    override fun autoRefresh(autoRefresh: Boolean) {
        mAdHandler?.autoRefresh(autoRefresh)
    }
}
