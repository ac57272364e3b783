/*
 * Turns HMS push messages into app actions. The message data is parsed as JSON. A non-empty
 * "pageData" string is parsed again and shown as a custom notification. Otherwise a "callData"
 * string is parsed, and its call or hang-up event either becomes an incoming-call notification or
 * is handed to Flutter. Refreshed tokens go to HuaweiMessageUtil.updateToken.
 */
package com.zenrelin.edoor.push.huawei

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.edoor.MainApplication
import com.zenrelin.edoor.flutter.FlutterMethodPlugin
import com.zenrelin.edoor.push.NotificationUtil
import com.zenrelin.edoor.push.AppState

class HuaweiMessageService: HmsMessageService() {

    override fun onMessageReceived(message: RemoteMessage?) {
        LogUtil.v("HuaweiMessage：onMessageReceived is called")
        if (message == null) {
            LogUtil.v("HuaweiMessage：Received message entity is null!")
            return
        }
        if (TextUtils.isEmpty(message.data)) return
        try {
            val originData = JSON.parseObject(message.data)
            // pageData and callData are JSON strings nested inside the outer JSON, so each is
            // parsed a second time; pageData wins when both are present.
            val customJson = originData.get("pageData") as String?
            if (!TextUtils.isEmpty(customJson)) {
                val customData = JSON.parseObject(customJson)
                val jumpUrl = customData.get("pageRoute") as String?
                val title = customData.get("title") as String?
                val text = customData.get("text") as String?
                NotificationUtil.sendHWCustomNotification(jumpUrl, title, text)
            } else {
                val callJson = originData.get("callData") as String?
                if (!TextUtils.isEmpty(callJson)) {
                    val callData = JSON.parseObject(callJson)
                    // Only "call" and "hangUp" types are acted on; any other type is ignored. A
                    // call goes to a notification or to Flutter depending on AppState.isInBackground.
                    if (callData.get("type") == "call") {
                        if (AppState.isInBackground(this)) {
                            // If the nested callData object or doorControlName is missing, this
                            // throws, and the catch below drops the message without any
                            // notification.
                            val deviceName = callData.getJSONObject("callData").getString("doorControlName")
                            NotificationUtil.callNotification(
                                MainApplication.applicationContext,
                                "有访客正在向您发起拨号呼叫",
                                deviceName!!,
                                callJson!!
                            )
                        } else FlutterMethodPlugin.getInstance().callAnswer(callJson!!)
                    }
                    if (callData.get("type") == "hangUp") {
                        // hangUp goes to Flutter whatever the background state, carrying the same
                        // raw callData string.
                        FlutterMethodPlugin.getInstance().callAnswer(callJson!!)
                    }
                }
            }
        } catch (e: Exception) {
            // Parse errors and failed casts end here, such as a pageData value that is not a
            // string.
            e.printStackTrace()
        }
    }

    override fun onNewToken(token: String?, bundle: Bundle?) {
        LogUtil.v("HuaweiMessage：have received refresh token：【$token】")
        HuaweiMessageUtil.updateToken(token)
    }
}
