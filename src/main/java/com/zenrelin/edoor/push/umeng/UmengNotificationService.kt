/*
 * Receives Umeng push messages through the intent's "body" extra. A body containing "activityType"
 * is read as an incoming call: in the background it becomes a call notification naming the door
 * device, and otherwise its custom payload goes to Flutter. Any other body is passed whole to the
 * custom-notification helper.
 */
package com.zenrelin.edoor.push.umeng

import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.zenrelin.edoor.MainApplication
import com.zenrelin.edoor.flutter.FlutterMethodPlugin
import com.zenrelin.edoor.push.NotificationUtil
import com.umeng.message.UmengMessageService
import com.zenrelin.edoor.push.AppState

class UmengNotificationService :UmengMessageService() {

    override fun onMessage(context: Context?, intent: Intent?) {
        val bodyStr = intent?.getStringExtra("body")!!
        //带"activityType"的是呼叫消息，其余按自定义通知处理
        if (bodyStr.contains("activityType")) {
            val msg = JSON.parseObject(bodyStr, UmengMessageCallBean::class.java)
            val body = msg.body ?: return
            if(AppState.isInBackground(context)) {
                // The custom payload is turned into a string and parsed again to reach
                // callData.doorControlName.
                val jsonObject = JSON.parseObject(body.custom.toString())
                val deviceName = jsonObject.getJSONObject("callData").getString("doorControlName")
                NotificationUtil.callNotification(
                    MainApplication.applicationContext,
                    "有访客正在向您发起拨号呼叫",
                    deviceName!!, body.custom.toString())
            } else FlutterMethodPlugin.getInstance().callAnswer(body.custom)
        } else {
            NotificationUtil.sendUmengCustomNotification(bodyStr)
        }
    }
}
