/*
 * Builds a Huawei native ad view that inflates its own layout. bindAd fills the title, media,
 * source and action views, registers them with NativeView, and then hands over the ad. A close
 * listener is attached separately.
 */
package com.zenrelin.unionad.huawei.view

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.huawei.hms.ads.nativead.MediaView
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeView
import com.zenrelin.unionad.R

class HwCustomAdView(context: Context?) : NativeView(context) {

    init {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls in bindAd can find them.
        RelativeLayout.inflate(getContext(), R.layout.hw_custom_ad_view, this)
    }

    fun bindAd(ad: NativeAd?) {
        // A null ad leaves the view as it was, without clearing earlier content.
        if (ad == null) {
            return
        }
        val titleView = findViewById<TextView>(R.id.ad_title)
        this.titleView = titleView
        titleView.text = ad.title ?: ""

        val mediaView = findViewById<MediaView>(R.id.ad_media)
        this.mediaView = mediaView
        mediaView.setMediaContent(ad.mediaContent)

        val adSourceView = findViewById<TextView>(R.id.ad_source)
        this.adSourceView = adSourceView
        adSourceView.text = ad.adSource ?: ""

        val callToActionView = findViewById<Button>(R.id.ad_call_to_action)
        this.callToActionView = callToActionView
        callToActionView.text = ad.callToAction ?: ""

        // Runs last, after all four view properties are set.
        setNativeAd(ad)
    }

    fun setOnCloseListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.view_close).setOnClickListener(listener)
    }
}
