/*
 * A dialog that shows one ad image from a file URL, with a close view and a jump button, and
 * reports show, click and close through one listener. The layout, the image and the optional tag
 * view are all set up in onCreate, so setTag must be called before the first show. show notifies
 * after super.show, and dismiss notifies before super.dismiss. Every dismiss, including one from
 * the close view, therefore reports a close. Neither the Back key nor an outside touch closes the
 * dialog.
 */
package com.zenrelin.unionad.qadx.int_

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenrelin.unionad.R
import com.zenrelin.unionad.qadx.QadxAdUtil

class InterstitialDialog(context: Context, private val fileUrl: String) : Dialog(context, R.style.CustomDialog) {
    /**
     * These lookups only work after setContentView in onCreate; reading them earlier finds no view
     * and fails on the non-null type.
     */
    private val rlAd: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.rl_ad) }
    private val givAd: ImageView by lazy { findViewById<ImageView>(R.id.giv_ad) }
    private val btnJump: Button by lazy { findViewById<Button>(R.id.btn_jump) }
    private val viewClose: View by lazy { findViewById<View>(R.id.view_close) }
    private var tagView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.CENTER)
        // The window fills the screen width, and its height wraps the content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(false)
        // Returning true for KEYCODE_BACK consumes the key, so Back cannot dismiss the dialog;
        // other keys pass through.
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        setContentView(R.layout.interstitial_ad_dialog)
        viewClose.setOnClickListener { dismiss() }
        // The image gets an empty handler, so tapping it does nothing; only btnJump reports a
        // click.
        givAd.setOnClickListener {}
        btnJump.setOnClickListener { listener?.onClick() }
        loadImage(fileUrl)
        // The tag view is added only if setTag ran before onCreate; a later call is not shown.
        tagView?.let {
            rlAd.addView(it)
        }
    }

    public var listener: InterstitialDialogListener? = null

    override fun show() {
        super.show()
        // Fires on every show call; InterstitialAd2 uses it to set dialogShown.
        listener?.onShow()
    }

    override fun dismiss() {
        // Fires on every dismiss call, before the window closes.
        listener?.onClose()
        super.dismiss()
    }

    public fun setTag(tagView: View) {
        this.tagView = tagView
    }

    /** The names QadxInterstitialManager uses */
    public fun setAdTagView(tagView: View) = setTag(tagView)

    public fun setDialogHandleListener(listener: InterstitialDialogListener?) {
        // Has the same effect as assigning listener directly.
        this.listener = listener
    }

    private fun loadImage(url: String) {
        // Skips loading when the context is no longer alive, which leaves the image empty.
        if (!QadxAdUtil.isContextAlive(context)) {
            return
        }
        // As in the banner, only a lowercase ".gif" ending selects asGif.
        if (url.endsWith(".gif")) {
            Glide.with(context).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(givAd)
        } else {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(givAd)
        }
    }

    public interface InterstitialDialogListener {
        fun onShow()
        fun onClick()
        fun onClose()
    }

    /**
     * Adds no members; an implementation can be assigned to listener.
     */
    public interface DialogHandleListener : InterstitialDialogListener
}
