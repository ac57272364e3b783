package com.example.zenrelin_video.util

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup

object PlayerHelper {
    /** Whether WeChat (com.tencent.mm) is installed. */
    fun isWechatInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.tencent.mm", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Detaches [view] from its parent, if it has one. */
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
