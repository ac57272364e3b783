/*
 * Shows long-duration toasts built from a custom layout, sized to the message text and placed at
 * the bottom or centre of the screen. Both public methods share createToast to build the view and
 * differ only in gravity.
 */
package com.example.zenrelin_video.util

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.example.zenrelin_video.R

object ToastUtil {
    private fun createToast(context: Context,gravity:Int,text: String): Toast {
        val toast = Toast(context)
        val toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast,null)
        val textView = toastView.findViewById<TextView>(R.id.message)
        textView.text = text
        // measure(0,0) passes UNSPECIFIED specs, so measuredWidth is the natural width of the
        // text, which is then applied as the width of the TextView.
        textView.measure(0,0)
        val layoutParams = textView.layoutParams
        layoutParams?.width = textView.measuredWidth
        textView.layoutParams = layoutParams
        toast.view = toastView
        toast.setGravity(gravity,0,0)
        toast.duration = Toast.LENGTH_LONG
        return toast
    }

    fun show(mContext: Context, text:String) {
        // Empty text returns early, and no toast is created.
        if (TextUtils.isEmpty(text)) return
        val toast = createToast(mContext,Gravity.BOTTOM,text)
        toast.show()
    }

    fun showToCenter(mContext: Context, text: String) {
        if (TextUtils.isEmpty(text)) return
        val toast = createToast(mContext,Gravity.CENTER,text)
        toast.show()
    }

}
