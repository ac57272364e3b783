package com.example.zenrelin_video.dialog

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.example.zenrelin_video.R

/**
 * Asks before the feed leaves the app for another one (WeChat, Taobao, JD...): the listener hears
 * which button was pressed; either closes the dialog.
 */
class AdJumpDialog(context: Context) : AppCompatDialog(context, R.style.dialog) {
    interface OnAdJumpDialogListener {
        fun onCancelClick()

        fun onJumpClick()
    }

    private var listener: OnAdJumpDialogListener? = null
    private val titleView: TextView
    private val messageView: TextView

    init {
        setContentView(R.layout.dialog_ad_jump)
        titleView = findViewById(R.id.tv_title)!!
        messageView = findViewById(R.id.tv_message)!!
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            dismiss()
            listener?.onCancelClick()
        }
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            dismiss()
            listener?.onJumpClick()
        }
    }

    /** [title]: the app to be opened. */
    override fun setTitle(title: CharSequence?) {
        titleView.text = context.getString(R.string.video_jump_title, title)
    }

    /** [appName]: the app to be opened. */
    fun setMessage(appName: String?) {
        messageView.text = context.getString(R.string.video_jump_message, appName)
    }

    fun setListener(listener: OnAdJumpDialogListener) {
        this.listener = listener
    }

    fun setOnAdClickListener(listener: OnAdJumpDialogListener) = setListener(listener)
}
