/*
 * Shows a Qadx interstitial image in a dialog over the given activity and passes its show, click
 * and close events to the optional listener. The superclass gets a new, unattached FrameLayout,
 * and the ad itself is displayed by the dialog. After init starts loading, addAdImage builds the
 * dialog, adds an ad tag when asked, and shows the dialog at once if mShowAfterInit is set.
 * mShowing is flipped by the dialog callbacks. It blocks a second show and limits destroy to
 * dismissing a visible dialog.
 */
package com.zenrelin.unionad.qadx.int_

import android.app.Activity
import android.widget.FrameLayout
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.qadx.QadxAdManager
import com.zenrelin.unionad.qadx.QadxAdUtil
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.worker.AdWorkerListener
import com.zenrelin.unionad.worker.int_.InterstitialAdHandler

/**
 * Qadx插屏广告管理
 */
internal class QadxInterstitialManager(private val mActivity: Activity,
                                       adData: MultiChannelAdBean.Ads,
                                       private var mShowAfterInit: Boolean,
                                       listener: AdWorkerListener?) :
    QadxAdManager(FrameLayout(mActivity), adData, listener),
    InterstitialAdHandler {
    private var mInterstitialDialog: InterstitialDialog? = null
    private var mShowing = false
    override fun destroy() {
        if (mShowing) {
            mInterstitialDialog?.dismiss()
        }
    }

    override fun reloadAd() {}

    override fun showAd() {
        if (mShowing) return
        // Until the inherited mIsAdLoad flag is set, showAd does nothing, and this method records
        // no pending request.
        if (mIsAdLoad) {
            mInterstitialDialog?.show()
        }
    }

    override fun addAdImage(fileUrl: String, mAdData: MultiChannelAdBean.Ads) {
        mInterstitialDialog = InterstitialDialog(mActivity, fileUrl).apply {
            setDialogHandleListener(object : InterstitialDialog.DialogHandleListener {
                override fun onShow() {
                    mShowing = true
                    LogUtil.v("---QadxInt.onShow---")
                    mAdWorkerListener?.onAdShow("---QadxInt.onShow---")
                }

                override fun onClose() {
                    mShowing = false
                    LogUtil.v("---QadxInt.onClose---")
                    mAdWorkerListener?.onAdClose("---QadxInt.onClose---")
                }

                override fun onClick() {
                    LogUtil.v("---QadxInt.onClick---")
                    mAdWorkerListener?.onAdClick("---QadxInt.onClick---")
                    QadxAdUtil.jumpAdPath(mActivity, mAdData.landUrl, mEventParams)
                    // Dismisses the dialog after the landing URL has been handed to jumpAdPath.
                    mInterstitialDialog?.dismiss()
                }
            })
        }
        // Only an adTag of 1 attaches the tag view built by the inherited buildAdTagView.
        if (mAdData.adTag == 1) {
            mInterstitialDialog?.setAdTagView(buildAdTagView())
        }
        if (mShowAfterInit) {
            mInterstitialDialog?.show()
        }
    }

    init {
        loadImage()
    }
}
