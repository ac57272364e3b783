/*
 * Handles the broadcasts fired when the notifications posted by NotificationUtil are tapped or
 * dismissed. It branches on the intent action: it reports clicks and dismissals of pushed messages
 * to Umeng's UTrack, and opens MainActivity with either a page route or the raw call data.
 * Exceptions in any branch are caught and printed, so a malformed payload just drops the event.
 */
package com.zenrelin.edoor.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.zenrelin.edoor.MainActivity
import com.zenrelin.edoor.push.umeng.UmengMessageBean
import com.umeng.message.UTrack
import com.umeng.message.entity.UMessage
import org.json.JSONObject

/**
 * 消息点击接收器
 */
class MessageClickReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // The system can pass nulls to this override, and nothing can be started without both, so
        // the event is ignored.
        if (context == null || intent == null) return
        try {
            //华为推送
            if (intent.action == NotificationUtil.ACTION_HWMSG_CLICKED) {
                val clickIntent = Intent(context, MainActivity::class.java)
                // A receiver's context is not an Activity, so starting an activity from it
                // requires FLAG_ACTIVITY_NEW_TASK; the same holds for the branches below.
                clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                clickIntent.putExtra(NotificationUtil.TAG_PAGE_ROUTE, intent.getStringExtra(NotificationUtil.TAG_PAGE_ROUTE))
                context.startActivity(clickIntent)
                return
            }

            //友盟推送.
            val umengMsgJsonStr = intent.getStringExtra(NotificationUtil.TAG_UMSG_JSONSTR)
            // Every remaining action relies on the message JSON, so a missing or empty extra ends
            // handling without any tracking.
            if (TextUtils.isEmpty(umengMsgJsonStr)) return

            //接听点击
            if (intent.action == NotificationUtil.ACTION_CALL_MSG_CLICKED) {
                val clickIntent = Intent(context, MainActivity::class.java)
                clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Call clicks pass the JSON unparsed under TAG_CALL_DATA, leaving its
                // interpretation to MainActivity.
                clickIntent.putExtra(NotificationUtil.TAG_CALL_DATA, umengMsgJsonStr)
                context.startActivity(clickIntent)
                return
            }

            // This is reached only for message clicks and dismissals; malformed JSON throws here
            // and falls through to the catch below.
            val msg = UMessage(JSONObject(umengMsgJsonStr!!))
            //统计点击
            if (intent.action == NotificationUtil.ACTION_MSG_CLICKED) {
                val bean = JSON.parseObject(umengMsgJsonStr, UmengMessageBean::class.java)
                UTrack.getInstance().trackMsgClick(msg)
                val clickIntent = Intent(context, MainActivity::class.java)
                clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The route is null when the payload has no body or custom part, and MainActivity
                // then receives a null extra.
                clickIntent.putExtra(NotificationUtil.TAG_PAGE_ROUTE, bean.body?.custom?.pageRoute)
                context.startActivity(clickIntent)
                return
            }


            //统计消息删除
            if (intent.action == NotificationUtil.ACTION_MSG_CANCELLED) {
                UTrack.getInstance().trackMsgDismissed(msg)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }
}
