/*
 * Fetches a slogan image URL from the API service, shows it with Glide in the inflated ImageView,
 * and tells one listener whether the slogan was shown or closed. requestSlogan starts the network
 * request, which runs on the IO scheduler and is observed on the main thread, and also starts a
 * 1-second timer. An empty URL, a network error, an image load failure or the timer firing before
 * the image is ready all end in close(), which disposes the request, cancels the timer and calls
 * onClosed. A successful load cancels the timer, keeps a bitmap copy in sloganBitmap and calls
 * onShow. The listener must be set before the result arrives for either callback to reach it.
 */
package com.zenrelin.unionad.qadx.splash

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenrelin.unionad.R
import com.zenrelin.unionad.http.RetrofitHelper
import com.zenrelin.unionad.http.apiService
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask

/**
 * 首屏标语视图：请求标语图片并展示
 */
class FirstSplashView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): FrameLayout(context, attrs, defStyle) {
    private var listener: OnFirstSplashViewListener? = null
    private var timer: Timer? = null
    private var disposable: Disposable? = null
    /**
     * Holds the URL from the last response. It is assigned before showSlogan runs and stays null
     * until a response arrives.
     */
    var sloganUrl: String? = null
    /**
     * Filled only after Glide reports a loaded drawable. It is a separate bitmap drawn from that
     * drawable at its intrinsic size.
     */
    var sloganBitmap: Bitmap? = null
    private var TAG = "FirstSplashView"
    private var sloganView: ImageView? = null

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_first_splash_view, this, true)
        sloganView = findViewById(R.id.iv_splash_img)
    }

    fun setListener(onFirstSplashViewListener: OnFirstSplashViewListener) {
        listener = onFirstSplashViewListener
    }

    fun close() {
        disposable?.dispose()
        timer?.cancel()
        listener?.onClosed()
    }

    fun requestSlogan() {
        val flowable = RetrofitHelper.apiService.getSplashSlogan()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // The success path stores the URL and then shows it. The error path goes straight to
        // close, so a failed request reports onClosed without waiting for the timer.
        disposable = flowable.subscribe({ response ->
            sloganUrl = response.data.url
            showSlogan(sloganUrl)
        }, { error ->
            close();
        })

        // This one deadline covers both the request and the image load. Only onResourceReady
        // cancels it, so a request that succeeds but loads its image in more than 1000 ms still
        // ends in close.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // run() is on the timer's thread; close and the listener belong on the UI thread.
                post { close() }
            }
        }, 1000);
    }

    private fun showSlogan(url: String?) {
        // TextUtils.isEmpty is true for both null and "", so a response without a URL closes at
        // once.
        if (TextUtils.isEmpty(url)) {
            close()
        } else {
            val builder = Glide.with(context)
                .load(url)
                .listener(object:RequestListener<Drawable>{
                    override fun onResourceReady(
                        drawable: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Cancelling here stops the pending timeout from closing a slogan that is
                        // already showing.
                        timer?.cancel()
                        drawable?.let {
                            sloganBitmap = drawableToBitmap(it, context)
                        }
                        listener?.onShow()
                        // Returning false lets Glide go on and set the drawable on the ImageView
                        // target with the cross-fade.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        close()
                        // Returning false keeps Glide's default failure handling on the target
                        // after close has run.
                        return false
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(DrawableTransitionOptions.withCrossFade())
            builder.into(sloganView!!)
        }
    }

    /**
     * Draws the drawable into a new ARGB_8888 bitmap at its intrinsic size, at 4 bytes per pixel.
     * For example, a 1080x1920 drawable gives 1080*1920*4 = 8,294,400 bytes.
     */
    fun drawableToBitmap(drawable: Drawable, context: Context): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Setting the bounds to the full intrinsic size makes draw fill the whole bitmap.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    interface OnFirstSplashViewListener {
        fun onShow()
        fun onClosed()
    }
}
