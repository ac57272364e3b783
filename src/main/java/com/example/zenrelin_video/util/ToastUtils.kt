/*
 * Shows long-duration toasts built from a custom layout, at the center or bottom of the screen.
 * Both public methods check their input, then build the toast through one private helper that sets
 * the text, width and gravity.
 */
package com.example.zenrelin_video.util

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.example.zenrelin_video.R

object ToastUtils {
    private fun makeToast(context: Context?, position: Int, content: String): Toast {
        val result = Toast(context)
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.layout_toast, null)
        val message = view.findViewById<TextView>(R.id.message)
        message.text = content
        // A zero measure spec is UNSPECIFIED, so the view measures to its natural text width. That
        // width is copied into the layout params only when the inflated view has params.
        message.measure(0, 0)
        message.layoutParams = message.layoutParams?.apply {
            width = message.measuredWidth
        }
        result.view = view
        result.setGravity(position, 0, 0)
        result.duration = Toast.LENGTH_LONG
        return result
    }

    fun showCenterToast(context: Context?, text: String) {
        // Empty text or a null context shows nothing.
        if (TextUtils.isEmpty(text) || context == null) {
            return
        }
        val makeToast = makeToast(context, Gravity.CENTER, text)
        makeToast.show()
    }

    fun showBottomToast(context: Context?, text: String) {
        if (TextUtils.isEmpty(text) || context == null) return
        val makeToast = makeToast(context, Gravity.BOTTOM, text)
        makeToast.show()
    }
}
