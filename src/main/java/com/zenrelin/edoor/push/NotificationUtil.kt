/*
 * Builds, posts and tracks the app's notifications: a default channel with a custom-layout
 * notification for pushed messages, a separate ringing call channel, launcher badge counts, and
 * helpers that check permission or open settings. Pushed content enters through
 * sendHWCustomNotification or sendUmengCustomNotification. Each wraps a PendingIntent broadcast to
 * MessageClickReceiver, whose actions and extras use the constants declared here. Both senders
 * build through buildDefaultNotification, which stores its result in mDefaultNotification for
 * showBadgeOfMIUI. They then add one to mBadgeCount through updateBadgeCount and pass the total to
 * FlutterMethodPlugin. Until initNotification or a sender has run, mDefaultNotification is null
 * and the reflective badge path does nothing.
 */
package com.zenrelin.edoor.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationManagerCompat
import com.alibaba.fastjson.JSON
import com.zenrelin.common.manager.ActivityManager
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.edoor.MainApplication
import com.zenrelin.edoor.R
import com.zenrelin.edoor.flutter.FlutterMethodPlugin
import com.zenrelin.edoor.push.umeng.UmengMessageBean
import com.zenrelin.edoor.utils.MobileDeviceUtil

/**
 * Description  消息通知管理类
 */

object NotificationUtil {
    const val TAG_WECHAT_TO_APP = "wechat_to_app"

    const val DEFAULT_CHANNEL_NAME = "亲邻开门"
    /**
     * Holds the last notification built by buildDefaultNotification; it is overwritten on every
     * build and read only by showBadgeOfMIUI.
     */
    private var mDefaultNotification: Notification? = null//默认的通知样式
    /**
     * In-memory unread count shared by showBadge and updateBadgeCount; showBadge keeps it at zero
     * or above.
     */
    private var mBadgeCount: Int = 0//自定义徽标数量

    //消息点击参数
    const val TAG_UMSG_JSONSTR = "umengMsgJsonStr"
    const val TAG_PAGE_ROUTE = "pageRoute"
    /**
     * These action strings are set on broadcasts to MessageClickReceiver, which branches on them.
     * Intents differing only in action count as distinct PendingIntents, so a click intent and a
     * delete intent with the same request code coexist.
     */
    const val ACTION_MSG_CLICKED = "msg_clicked"
    const val ACTION_MSG_CANCELLED = "msg_cancelled"
    const val ACTION_HWMSG_CLICKED = "hwmsg_clicked"

    /**
     * Extra under which MessageClickReceiver hands the call JSON to MainActivity.
     */
    const val TAG_CALL_DATA = "callData"
    const val ACTION_CALL_MSG_CLICKED = "call_msg_clicked"

    /**
     * 构建默认通知样式
     */
    private fun buildDefaultNotification(context: Context, contentView: RemoteViews?, contentIntent: PendingIntent?, deleteIntent: PendingIntent?, manager: NotificationManager): Notification {

        // PRIORITY_MAX only affects devices before API 26; from API 26 the channel's
        // IMPORTANCE_HIGH governs instead, and the channel is attached below through setChannelId.
        val builder = Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                .setContent(contentView)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The default channel id is the package name, which is also the id
            // isNotificationEnabled checks by default.
            val channelId = context.packageName
            //8.0之后需要设置不同的Channel才能成功，8.0前是第通知栏设置内容。
            val notificationChannel = NotificationChannel(channelId, DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.setShowBadge(true)//显示角标
            notificationChannel.enableVibration(true)//设置震动模式

            //创建Channel
            manager.createNotificationChannel(notificationChannel)
            builder.setChannelId(channelId)
        }
        val buildNotification = builder.build()
        // When MobileDeviceUtil.isType("oppo") matches, the flags are replaced wholesale with
        // ongoing plus auto-cancel, discarding whatever flags the builder set.
        if (MobileDeviceUtil.isType("oppo")) {
            buildNotification.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_AUTO_CANCEL
        }
        // Stored so that showBadgeOfMIUI can set the badge count on this object.
        mDefaultNotification = buildNotification
        return buildNotification
    }

    /**
     * 初始化Call通知.删除老版本通道id
     */
    private fun initCallNotification(context: Context) {
        // Channels exist only from API 26, so on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelList = manager.notificationChannels
            var index = 0
            val length = channelList.size
            if (length > 0) {
                // The do-while visits indexes 0 to length-1, because the check compares index
                // before incrementing it and so stops after the last element.
                do {
                    val name = channelList[index].name
                    val id = channelList[index].id

                    //删除老版本通道
                    if ("亲邻开门通话" == name && context.packageName == id) {
                        // A channel with the call name but the package-name id is removed; that id
                        // is the one buildDefaultNotification uses for its channel.
                        manager.deleteNotificationChannel(context.packageName)
                    }
                    // If the call channel already exists with its current id and name, setup stops
                    // without touching it.
                    if ("亲邻开门通话" == name && "亲邻开门通话" == id) {
                        return
                    }
                } while (index++ != length - 1)
                // Otherwise, callNotification with shouldNotify false creates the call channel and
                // builds a notification without posting it.
                callNotification(context, "", "", "", false)
            } else {
                callNotification(context, "", "", "", false)
            }
        }

    }

    /**
     * 检查通知状态
     */
    fun isNotificationEnabled(context: Context, channelId: String = context.packageName): Boolean {
        val compat = NotificationManagerCompat.from(context)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On API 26+ both the app-wide switch and the channel's importance must allow
        // notifications; below that, only the app-wide switch counts.
        val areNotificationsEnabled = compat.areNotificationsEnabled()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            var channel: NotificationChannel? = manager.getNotificationChannel(channelId)
            if (channel == null) {
                // A missing channel is created with IMPORTANCE_HIGH and fetched again. The
                // channel!! below therefore has a value, and a first check returns true unless the
                // app-wide switch is off.
                manager.createNotificationChannel(NotificationChannel(channelId, DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH))
                channel = manager.getNotificationChannel(channelId)
            }
            return if (!areNotificationsEnabled || channel!!.importance == NotificationManager.IMPORTANCE_NONE) {
                false
            } else true
        }
        return areNotificationsEnabled
    }

    /**
     * 替换文本,过长省略
     */
    private fun replaceContentText(text: String): String {
        var content = text

        // Empty text falls back to a fixed placeholder message.
        if (TextUtils.isEmpty(content)) return "您有一条新通知"
        // Texts of 50 or more characters keep the first 40 and the last 8 characters around "...".
        // For example, a 60-character text loses characters 40 to 51 and comes out 51 characters
        // long.
        if (content.length >= 50) {
            content = StringBuilder(content).replace(40, content.length - 8, "...").toString()
        }
        return content
    }

    /**
     * 显示华为徽章
     */
    private fun showBadgeOfEMUI(context: Context, count: Int) {
        // Failures of the launcher provider call are printed and otherwise ignored.
        try {
            val bundle = Bundle()
            // The package and class are fixed strings, not read from the context.
            bundle.putString("package", "com.zenrelin.edoor")
            bundle.putString("class", "com.zenrelin.edoor.MainActivity")
            bundle.putInt("badgenumber", count)
            val uri = Uri.parse("content://com.huawei.android.launcher.settings/badge/")
            context.contentResolver.call(uri, "change_badge", null, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 显示小米徽章
     */
    private fun showBadgeOfMIUI(count: Int) {
        // No notification has been built yet, so there is nothing to attach the count to.
        if (mDefaultNotification == null)
            return
        try {
            // Uses reflection to read a field named extraNotification and call its
            // setMessageCount(int). If either is absent, the exception is caught and nothing is
            // set.
            val field = mDefaultNotification!!.javaClass.getDeclaredField("extraNotification")
            val extraNotification = field.get(mDefaultNotification)
            if (extraNotification == null)
                return
            val method = extraNotification.javaClass.getDeclaredMethod("setMessageCount", *arrayOf<Class<*>>(Integer.TYPE))
            method.invoke(extraNotification, count)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //alert message notification
    fun callNotification(context: Context, title: String, content: String, data: String, shouldNotify: Boolean = true) {
        // Posts a call alert on the call channel; tapping it broadcasts ACTION_CALL_MSG_CLICKED
        // with data as the message JSON.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = Notification.Builder(context.applicationContext)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0之后需要设置不同的Channel才能成功，8.0前是第通知栏设置内容。
            val notificationChannel = NotificationChannel("亲邻开门通话", "亲邻开门通话", NotificationManager.IMPORTANCE_HIGH)
            // Creating an existing channel again does not throw. Android keeps the user's settings
            // for an existing channel, so the sound and vibration set here only take effect when
            // the channel is first created.
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            //设置音频和音量
            val attributes = AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build()
            // The sound is the app's raw call resource, addressed through an android.resource URI.
            val uri = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.call)
            notificationChannel.setSound(uri, attributes)
            //设置振动时长
            // 振动1秒停顿0.5秒
            notificationChannel.vibrationPattern = longArrayOf(1000, 500, 1000, 500,
                    1000, 500, 1000, 500, 1000,
                    500, 1000, 500, 1000, 500,
                    1000, 500, 1000, 500, 1000,
                    500, 1000, 500, 1000, 500,
                    1000, 500, 1000, 500, 1000, 500)

            //创建Channel
            manager.createNotificationChannel(notificationChannel)
            builder.setChannelId("亲邻开门通话")
        }
        builder.setContentText(content)
        builder.setContentTitle(title)
        builder.setSmallIcon(R.drawable.ic_launcher)
        builder.setAutoCancel(true)
        builder.setShowWhen(true)
        builder.setWhen(System.currentTimeMillis())
        val intent = Intent(context, MessageClickReceiver::class.java)
        intent.putExtra(TAG_UMSG_JSONSTR, data)
        intent.action = ACTION_CALL_MSG_CLICKED
        // Seconds since the epoch serve as both the request code and the notification id. Two
        // calls in the same second share them, so the second posts over the first and
        // FLAG_UPDATE_CURRENT swaps in its data.
        val id = (System.currentTimeMillis() / 1000).toInt()
        val pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        builder.setContentIntent(pendingIntent)
        val buildNotification = builder.build()
        // This applies the same flag override as buildDefaultNotification.
        if (MobileDeviceUtil.isType("oppo")) {
            buildNotification.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_AUTO_CANCEL
        }

        // With shouldNotify false, as in initCallNotification, only the channel setup above has a
        // lasting effect.
        if (shouldNotify) {
            manager.notify(id, buildNotification)
        }
    }

    /**
     * 初始化通知相关
     */
    fun initNotification(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Builds with no views or intents only to create the default channel and set
        // mDefaultNotification; nothing is posted.
        buildDefaultNotification(context, null, null, null, manager)
        initCallNotification(context)
    }

    /**
     * 打开应用通知设置
     */
    fun openAppNotificationSettings() {
        // Settings are launched from the current top activity taken from ActivityManager.
        val context: Activity = ActivityManager.instance.topActivity
        // API 26+ opens the app's notification settings page, while older versions open the app
        // details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// android 8.0引导
            try {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            try {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                //兼容另加的  如果失败打开系统设置页面.
                context.startActivity(Intent(Settings.ACTION_SETTINGS))
            }

        }
    }

    /**
     * 发送华为自定义消息
     */
    fun sendHWCustomNotification(page_route: String?, title: String?, content: String?) {
        val context = MainApplication.applicationContext
        // This id is only the PendingIntent request code. The notification itself is posted with
        // id 1 in both senders, so each new push replaces the previous one.
        val id = (System.currentTimeMillis() / 1000).toInt()

        val intent = Intent(context, MessageClickReceiver::class.java)
        intent.putExtra(TAG_PAGE_ROUTE, page_route)
        intent.action = ACTION_HWMSG_CLICKED
        val contentIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val contentView = RemoteViews(context.packageName, R.layout.notification_custom)
        // The layout's image and texts are filled after the build but before notify.
        val notification = buildDefaultNotification(context, contentView, contentIntent, null, manager) //构建Notification
        contentView.setImageViewResource(R.id.iv_icon, R.drawable.ic_launcher)
        contentView.setTextViewText(R.id.tv_title, title ?: "亲邻开门")
        // Null content becomes empty, which replaceContentText then turns into the placeholder.
        contentView.setTextViewText(R.id.tv_content, replaceContentText(content ?: ""))
        manager.notify(1, notification)
        // Each post adds one to the badge, and the new total is sent to the Flutter side through
        // FlutterMethodPlugin.
        updateBadgeCount(1)
        FlutterMethodPlugin.getInstance().notifyUpdate(mBadgeCount)
    }

    /**
     * 发送友盟自定义消息
     */
    fun sendUmengCustomNotification(umengJsonStr: String?) {
        if (umengJsonStr == null) return
        val bean = JSON.parseObject(umengJsonStr, UmengMessageBean::class.java)
        // A payload without a body is dropped without posting or changing the badge.
        if (bean.body == null) return
        val context = MainApplication.applicationContext
        val id = (System.currentTimeMillis() / 1000).toInt()

        val intent = Intent(context, MessageClickReceiver::class.java)
        intent.putExtra(TAG_UMSG_JSONSTR, umengJsonStr)
        intent.action = ACTION_MSG_CLICKED
        val contentIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val intent1 = Intent(context, MessageClickReceiver::class.java)
        intent1.putExtra(TAG_UMSG_JSONSTR, umengJsonStr)
        intent1.action = ACTION_MSG_CANCELLED
        // This shares the click intent's request code but has a different action, so the two
        // remain separate PendingIntents.
        val deleteIntent = PendingIntent.getBroadcast(context, id, intent1, PendingIntent.FLAG_UPDATE_CURRENT)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val contentView = RemoteViews(context.packageName, R.layout.notification_custom)
        val notification = buildDefaultNotification(context, contentView, contentIntent, deleteIntent, manager) //构建Notification

        // custom.type picks the icon: 1 gives the normal icon and 2 the warning icon. Any other
        // value, or a missing custom, hides iv_icon and shows iv_app_icon instead.
        val icon = bean.body.custom?.type
        if (icon != null && icon == 1) {
            contentView.setImageViewResource(R.id.iv_icon, R.drawable.nf_icon_normal)
        } else if (icon != null && icon == 2) {
            contentView.setImageViewResource(R.id.iv_icon, R.drawable.nf_icon_warn)
        } else {
            contentView.setViewVisibility(R.id.iv_icon, View.GONE)
            contentView.setViewVisibility(R.id.iv_app_icon, View.VISIBLE)
        }
        contentView.setTextViewText(R.id.tv_title, bean.body.title)
        contentView.setTextViewText(R.id.tv_content, replaceContentText(bean.body.text))
        // Like the other sender, this uses the fixed id 1, replacing any earlier message
        // notification.
        manager.notify(1, notification)
        LogUtil.v("--- NotificationManager.sendUmengCustomNotification --- $umengJsonStr")
        updateBadgeCount(1)
        FlutterMethodPlugin.getInstance().notifyUpdate(mBadgeCount)
    }

    /**
     * 显示徽标
     */

    fun showBadge(count: Int) {
        // Negative counts are clamped to 0, so showBadge(-3) stores 0. The two device checks are
        // independent, so both badge paths run if both match.
        mBadgeCount = if (count < 0) 0 else count
        if (MobileDeviceUtil.isType("huawei")) {
            showBadgeOfEMUI(MainApplication.applicationContext, mBadgeCount)
        }
        if (MobileDeviceUtil.isType("xiaomi")) {
            showBadgeOfMIUI(mBadgeCount)
        }
    }

    /**
     * 更新徽标
     */
    fun updateBadgeCount(count: Int) {
        // Adds a delta, which may be negative, and lets showBadge clamp and display the result.
        // With a count of 2, updateBadgeCount(-5) gives -3, and showBadge stores 0.
        mBadgeCount += count
        showBadge(mBadgeCount)
    }
}
