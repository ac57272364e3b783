package com.example.zenrelin_video.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.example.zenrelin_video.R
import plugin.VideoPlugin
import xyz.doikki.videoplayer.player.VideoView

/**
 * Base of the feed screens: lays out [getLayoutId], lets the screen set up its views, then asks
 * Dart for the pages of the video opened (intent extra "id"). The shared [videoView] follows the
 * screen's lifecycle; [handler] runs the screen's [delayedTask].
 */
abstract class BaseActivity<T : VideoView> : AppCompatActivity() {
    companion object {
        /** The feed screen last created, while it lives. */
        @SuppressLint("StaticFieldLeak")
        var context: Context? = null

        private var loadingDialog: Dialog? = null

        /** Shows the loading indicator over the feed screen until [dismissLoading]. */
        fun showLoading() {
            val activity = context as? Activity ?: return
            if (activity.isFinishing || loadingDialog?.isShowing == true) {
                return
            }
            loadingDialog = Dialog(activity, R.style.dialog_background).apply {
                setContentView(R.layout.layout_loading)
                setCancelable(true)
                show()
            }
        }

        fun dismissLoading() {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    lateinit var videoView: T
    val handler = Handler(Looper.getMainLooper())
    var delayedTask: Runnable? = null

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The feed is full screen, without the app theme's action bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        context = this
        setContentView(getLayoutId())
        initViews()
        requestVideoPage()
    }

    /** Asks Dart for the feed's pages; the reply reaches the screen's VideoListener. */
    fun requestVideoPage() {
        VideoPlugin.requestVideoPage(
            mapOf("id" to intent.getIntExtra("id", 0), "resultMethodName" to "getVideoPageCall")
        )
    }

    /** Lets the layout draw under a transparent status bar. */
    fun setTransparentStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun onPause() {
        super.onPause()
        if (::videoView.isInitialized) {
            videoView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (::videoView.isInitialized) {
            videoView.resume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        if (::videoView.isInitialized) {
            videoView.release()
        }
        if (context === this) {
            dismissLoading()
            context = null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (::videoView.isInitialized && videoView.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }
}
