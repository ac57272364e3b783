/*
 * Keeps the last Umeng push token and forwards a new one to Flutter; a null, empty or unchanged
 * token is ignored, so Flutter is not told twice.
 */
package com.zenrelin.edoor.push.umeng

import android.text.TextUtils
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.edoor.flutter.FlutterMethodPlugin

object UmengMessageUtil {

    var msgToken = ""
        private set

    internal fun updateToken(msgToken: String?) {
        LogUtil.v("UmengMessage：update token：【$msgToken】")
        if (!TextUtils.isEmpty(msgToken) && msgToken != this.msgToken) {
            LogUtil.v("UmengMessage：update token success")
            this.msgToken = msgToken!!
            FlutterMethodPlugin.getInstance().updateMessageToken(this.msgToken)
        }
    }
}
