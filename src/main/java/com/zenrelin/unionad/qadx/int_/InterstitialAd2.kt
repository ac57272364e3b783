/*
 * Shows an interstitial ad image in an InterstitialDialog over the given activity and reports
 * show, click and close to the optional listener. The base class gets a new, unattached
 * FrameLayout as its container. showAd builds the dialog, wires its callbacks and adds a label
 * when adTag is 1. It shows the dialog at once when autoShow is set; otherwise show() opens it
 * later. dialogShown follows the dialog's own show and close callbacks.
 */
package com.zenrelin.unionad.qadx.int_

import android.app.Activity
import android.widget.FrameLayout
import com.zenrelin.unionad.bean.MultiChannelAdBean.Ads
import com.zenrelin.unionad.qadx.QadxAdBase
import com.zenrelin.unionad.qadx.QadxAdUtil
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.worker.AdEventListener
import interstitial.AdManager

/**
 * 插屏广告2
 */
public class InterstitialAd2(private val activity: Activity, adData: Ads, private var autoShow: Boolean, listener: AdEventListener?) : QadxAdBase(FrameLayout(activity), adData, listener), AdManager {
    private var dialog: InterstitialDialog? = null
    private var dialogShown = false
    override var priority = 0

    init {
        load2()
        // Rank stays -1 until setRank assigns another value; getRank returns it.
        priority = -1
    }

    override fun reset() {
    }

    override fun destroy() {
        if (dialogShown) {
            // Dismissing runs the dialog's onClose, which resets dialogShown and notifies the
            // listener.
            dialog?.dismiss()
        }
    }

    override fun show() {
        if (dialogShown) {
            return
        }
        // Does nothing before loading finishes or before showAd has created the dialog.
        if (loaded) {
            dialog?.show()
        }
    }

    override fun getRank(): Int {
        return priority
    }

    fun setRank(rank: Int) {
        priority = rank
    }

    override fun getEcpm(): Long {
        // Always reports 0.
        return 0
    }

    override fun showAd(fileUrl: String, adData: Ads) {
        // Each call builds a new dialog; an earlier one is not dismissed here.
        dialog = InterstitialDialog(activity, fileUrl)
        dialog?.listener = object : InterstitialDialog.InterstitialDialogListener {
            override fun onShow() {
                dialogShown = true
                DebugLog2.d("---QadxInt.onShow---")
                listener?.onShow("---QadxInt.onShow---")
            }

            override fun onClick() {
                DebugLog2.d("---QadxInt.onClick---")
                listener?.onClick("---QadxInt.onClick---")
                // This adData is showAd's parameter, not the base field.
                QadxAdUtil.fetchPageData(activity, adData.landUrl, eventParam)
                // Because dismiss triggers onClose, each click is followed by a close event.
                dialog?.dismiss()
            }

            override fun onClose() {
                dialogShown = false
                DebugLog2.d("---QadxInt.onClose---")
                listener?.onClose("---QadxInt.onClose---")
            }
        }
        // setTag must run before the dialog's first show, because the dialog adds the tag view in
        // onCreate.
        if (adData.adTag != null && adData.adTag == 1) {
            val labelView = createLabelView()
            dialog?.setTag(labelView)
        }
        if (autoShow) {
            dialog?.show()
        }
    }
}
