/*
 * Routes ad broadcasts to Flutter: only the QROUTER action is handled, opening the page named by
 * its "qrouter" extra when that extra is non-empty; every other action is ignored.
 */
package com.zenrelin.edoor.receiver

import android.content.Intent
import android.text.TextUtils
import com.zenrelin.edoor.flutter.FlutterMethodPlugin
import com.zenrelin.unionad.qadx.QadxAdReceiver

class QadxAdActionReceiver : QadxAdReceiver() {

    override fun handleIntent(intent: Intent) {
        when (intent.action) {
            //自定义广告路由表跳转
            "com.zenrelin.unionad.receiver.action.QROUTER" -> {
                val routerPath = intent.getStringExtra("qrouter")
                if (!TextUtils.isEmpty(routerPath)) {
                    FlutterMethodPlugin.getInstance().jumpToPage(routerPath)
                }
            }
            else -> {}
        }
    }
}
