/*
 * Shows a centered, full-width dialog with a message and cancel and submit buttons, using the
 * CustomDialog style. setText only stores strings, and onCreate applies them to the views, so text
 * must be set before the dialog is first shown. Unset text falls back to built-in Chinese
 * defaults. Button clicks go to the listener, which is read at click time, so it can be set at any
 * point. setDisable changes how outside taps and the back key behave, and returns the dialog for
 * chaining.
 */
package com.zenrelin.edoor.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import com.zenrelin.edoor.R

/**
 * 功能:通用提示对话框
 */
class CommonNotifyDialog(context: Context) : Dialog(context, R.style.CustomDialog) {

    /**
     * These lazy lookups must not be read before onCreate has called setContentView, or they find
     * no view.
     */
    private val mTvContent: TextView by lazy { findViewById<TextView>(R.id.tv_content) }
    private val mTvBtnCancel: TextView by lazy { findViewById<TextView>(R.id.tv_btn_cancel) }
    private val mTvBtnSubmit: TextView by lazy { findViewById<TextView>(R.id.tv_btn_submit) }
    private var onClickButtonListener: OnClickButtonListener? = null
    private var mContent: String? = null
    private var mCancel: String? = null
    private var mSubmit: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.CENTER)
        // The window size is set before the content view, so the layout fills the width and wraps
        // its height.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(R.layout.dialog_common_notify_layout)
        mTvContent.text = mContent ?: "内容"
        mTvBtnCancel.text = mCancel ?: "取消"
        mTvBtnSubmit.text = mSubmit ?: "确认"

        // The click handlers only forward to the listener and never dismiss the dialog, so callers
        // must dismiss it themselves.
        mTvBtnCancel.setOnClickListener {

            onClickButtonListener?.onCancel()
        }

        mTvBtnSubmit.setOnClickListener {

            onClickButtonListener?.onSubmit()
        }
    }

    /**
     * 功能 : 屏蔽监听
     * def : 是否是触摸监听 是否 返回监听
     * return : 返回当前类
     */
    fun setDisable(isTouch: Boolean, isBack: Boolean): CommonNotifyDialog {

        // When isTouch is true, taps outside the dialog no longer close it.
        setCanceledOnTouchOutside(!isTouch)

        if (isBack) {

            // Returning true only for the back key consumes it, so back cannot cancel the dialog
            // while other keys pass through. With isBack false, no key listener is installed here.
            setOnKeyListener { _: DialogInterface, keyCode: Int, _: KeyEvent -> keyCode == KeyEvent.KEYCODE_BACK }
        }

        return this
    }

    /**
     * 功能 : 设置监听
     * def : 按钮监听
     * return : none
     */
    fun setOnClickButtonListener(onClickButtonListener: OnClickButtonListener?) {

        this.onClickButtonListener = onClickButtonListener
    }

    /**
     * 功能 : 设置显示文本
     * def : 内容 取消 确认
     * return : 返回当前类
     */
    fun setText(content: String, cancel: String, submit: String): CommonNotifyDialog {

        // These values are only stored. Calling this after the first show does not change the text
        // already on screen.
        mContent = content
        mCancel = cancel
        mSubmit = submit

        return this
    }

    /**
     * 功能 : 按钮监听的接口
     * def : 取消 确定
     */
    interface OnClickButtonListener {

        fun onCancel()

        fun onSubmit()
    }
}
