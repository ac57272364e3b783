/*
 * Full-screen splash ad view with a countdown. Attaching to a window reports onShow and starts a
 * main-looper Handler that ticks once a second, updating the countdown label and dismissing once
 * the count drops below zero. dismiss is the one exit for the skip label, the jump button, the end
 * of the countdown and detaching. It clears pending ticks and reports onClose at most once until
 * the next attach resets the closed flag. The image is loaded with Glide, as a GIF when the URL
 * contains ".gif".
 */
package com.zenrelin.unionad.qadx.splash

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenrelin.unionad.R
import com.zenrelin.unionad.qadx.QadxAdUtil
import com.zenrelin.unionad.utils.DebugLog2

class SplashAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * These lazy lookups first run in init, after the layout has been inflated into this view, so
     * the ids resolve.
     */
    private val mGivAd : ImageView by lazy { findViewById<ImageView>(R.id.giv_ad) };
    private val mTvCountdown : TextView by lazy { findViewById<TextView>(R.id.tv_countdown) };
    private val mBtnJump : Button by lazy { findViewById<Button>(R.id.btn_jump) };

    /**
     * Starting at 3, the ticks at 1 s, 2 s and 3 s show "2s", "1s" and "0s". The tick at 4 s
     * brings it to -1 and dismisses.
     */
    private var countdown = 3;// 倒计时，默认为3
    private val WHAT_COUNTDOWN = 101;// 倒计时

    /**
     * The handler is bound to the main looper and is an inner class, so its ticks can update the
     * label and call dismiss on the UI thread.
     */
    private val countdownHandler = CountdownHandler(Looper.getMainLooper());

    private var listener: OnSplashAdListener? = null;

    private var closed = false;

    fun setHandleListener(listener: OnSplashAdListener?) {
        this.listener = listener;
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.splash_ad_view, this, true);
        // The empty listener makes the image clickable, so taps on it are consumed here and do not
        // reach views underneath.
        mGivAd.setOnClickListener {
            // 啥都不用干
        }
        // The click is reported before dismiss, so listeners see onClick and then onClose.
        mBtnJump.setOnClickListener {
            listener?.onClick()
            dismiss()
        }
        mTvCountdown.setOnClickListener {
            dismiss()
        }

    }

    // 不显示
    fun dismiss() {
        // Clears pending ticks so no later dismiss fires; onClose is reported once per attach.
        countdownHandler.removeCallbacksAndMessages(null)
        // Every exit path calls here. This flag keeps onClose to one call per attach, while the
        // handler is still cleared each time.
        if (closed) {
            return
        }
        closed = true
        listener?.onClose()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DebugLog2.logVerbose("---onAttachedToWindow---")
        // Resetting the flag lets a view that is attached again report onClose again.
        closed = false
        listener?.onShow()
        // 启动倒计时
        countdownHandler.sendEmptyMessageDelayed(WHAT_COUNTDOWN, 1000)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DebugLog2.logVerbose("---onDetachedFromWindow---")
        // Detaching dismisses, so removing the view from its parent stops the ticks and reports
        // onClose if that has not happened yet.
        dismiss()
    }

    fun setImageBitmapResource(fileUrl: String) {
        // If QadxAdUtil finds the context no longer alive, no Glide request is started.
        if (!QadxAdUtil.isContextAlive(context)) {
            return
        }
        // The check matches ".gif" anywhere in the string, including a path segment or the query.
        if(fileUrl.contains(".gif")) {
            Glide.with(this).asGif().load(fileUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(mGivAd);
        } else {
            Glide.with(this).load(fileUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(mGivAd);
        }
    }

    fun resetState() {
    }

    private inner class CountdownHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == WHAT_COUNTDOWN) {
                DebugLog2.logVerbose("--- SplashAdView $countdown s ---")
                countdown--;
                // A count below zero means the 0 s label has already been shown for a full second,
                // so the ad closes here.
                if (countdown < 0) {// 跳过
                    dismiss();
                } else {
                    mTvCountdown.text = "${countdown}s ｜ 跳过"
                    // loop
                    sendEmptyMessageDelayed(WHAT_COUNTDOWN, 1000);
                }
            }
        }
    }

    interface OnSplashAdListener{
        fun onShow()
        fun onClose()
        fun onClick()
    }

    /** The name QadxSplashAdManager uses */
    interface SplashHandleListener : OnSplashAdListener

}
