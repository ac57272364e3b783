/*
 * Shows a Wangmai native pot ad as an interstitial dialog. loadAd builds a slot and a pot; the
 * pot's listener keeps the delivered response and passes load, failure, exposure and click on to
 * the AdEventListener. show wraps that response's view in a Dialog. Dismissing the dialog drops
 * the response, so each ad is shown once and the next show starts a new load.
 */
package app.splash

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.FrameLayout
import com.wangmai.appsdkdex.ads.WMAdNativePot
import com.wangmai.common.Ilistener.XAdNativePotListener
import com.wangmai.common.bean.WMAdSlot
import com.wangmai.common.nativepot.NativeWMResponse
import com.zenrelin.unionad.utils.Logger
import com.zenrelin.unionad.worker.AdEventListener
import interstitial.AdManager

/**
 * 旺脉插屏: a Wangmai native pot ad shown in a dialog. Loading starts on construction; with
 * showAfterInit the dialog opens as soon as the ad is there, else on showAd. slotMode is the
 * channel (AdChannel.type) in bidding, -1 otherwise.
 */
class WMInterstitialAd(
    private val activity: Activity,
    private val placementId: String,
    private val showAfterInit: Boolean,
    private val listener: AdEventListener?
) : AdManager {

    /**
     * Set from outside and handed back unchanged by currentStatus.
     */
    var slotMode: Int = -1

    private var nativePot: WMAdNativePot? = null
    private var response: NativeWMResponse? = null
    private var dialog: Dialog? = null
    /**
     * True from opening the dialog until it is dismissed, so a second show call cannot stack
     * another dialog.
     */
    private var showing = false

    init {
        loadAd()
    }

    private fun loadAd() {
        logger.info("loadAd: $placementId")
        // The old pot is destroyed and its response dropped first, so show never displays an ad
        // from a replaced pot.
        nativePot?.destroy()
        response = null
        val slot = WMAdSlot.Builder().setSlotId(placementId).builder()
        nativePot = WMAdNativePot(slot, object : XAdNativePotListener {
            override fun onAdRequest() {}

            override fun onNativePresent(nativeWMResponse: NativeWMResponse?) {
                // A null response is ignored and reports neither loaded nor failed.
                if (nativeWMResponse == null) return
                response = nativeWMResponse
                listener?.onAdLoaded("---WMInterstitial.onAdLoaded---")
                if (showAfterInit) show()
            }

            override fun onNoAd(reason: String?) {
                listener?.onAdFailed("---WMInterstitial.onNoAd---$reason")
            }

            override fun onExposure() {
                listener?.onAdShown("---WMInterstitial.onExposure---")
            }

            override fun onClick() {
                listener?.onAdClicked("---WMInterstitial.onClick---")
            }
        })
    }

    override fun show() {
        if (showing) return
        val ad = response
        // With no response held, this call only starts a new load; unless showAfterInit is set,
        // show must be called again after onAdLoaded.
        if (ad == null) {
            loadAd()
            return
        }
        val content = FrameLayout(activity)
        content.addView(ad.buildContainer(), FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog = Dialog(activity).apply {
            setContentView(content)
            // Clearing response here makes the next show load a fresh ad rather than reuse the one
            // just seen.
            setOnDismissListener {
                showing = false
                response = null
                listener?.onAdClosed("---WMInterstitial.onClose---")
            }
        }
        showing = true
        dialog?.show()
        ad.notifyAdViewShow()
    }

    /**
     * For example, before the first load arrives or after the dialog has closed, this is 0.
     */
    override fun getEcpm(): Long = if (response != null) (nativePot?.getECPM() ?: 0).toLong() else 0L

    override fun currentStatus(): Int = slotMode

    override fun destroy() {
        // Dismissing a dialog that is showing runs the dismiss listener set in show and so reports
        // onAdClosed.
        dialog?.dismiss()
        nativePot?.destroy()
        nativePot = null
    }

    private companion object {
        private val logger = Logger("WMInterstitialAd")
    }
}
