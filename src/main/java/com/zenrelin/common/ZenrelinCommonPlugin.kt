/*
 * Exposes device helpers to Dart over the method channel "zenrelin_common_method_channel" and
 * reports app foreground/background changes back over the same channel. Attaching stores the
 * application context, installs this object as the call handler and registers it with
 * ActivityManager, and detaching undoes the handler and the registration. Incoming calls are
 * dispatched by name in onMethodCall. Lifecycle events flow from ActivityManager through
 * appLifeStateChange and mainInvokeMethod to Dart.
 */
package com.zenrelin.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.zenrelin.common.manager.ActivityManager
import com.zenrelin.common.utils.DeviceUtil
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.utils.ToastUtil
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Bridges "zenrelin_common_method_channel" to the device helpers and pushes app
 * foreground/background changes to Dart.
 */
class ZenrelinCommonPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityManager.AppLifecycleCallback {

    /**
     * Application context from the binding; it is null until onAttachedToEngine, and while null
     * jumpToSystemBrowser answers false.
     */
    private var mContext: Context? = null
    private var mMethodChannel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.mContext = binding.applicationContext
        mMethodChannel = MethodChannel(binding.binaryMessenger, "zenrelin_common_method_channel")
        mMethodChannel?.setMethodCallHandler(this)
        ActivityManager.instance?.registerAppLifecycleCallback(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        ActivityManager.instance?.unregisterAppLifecycleCallback(this)
        mMethodChannel?.setMethodCallHandler(null)
    }

    override fun onAppForeground() {
        appLifeStateChange(1)
    }

    override fun onAppBackground() {
        appLifeStateChange(0)
    }

    /**
     * Sends "appLifeStateChange" to Dart with 1 for foreground and 0 for background.
     */
    fun appLifeStateChange(appLifeState: Int) {
        mainInvokeMethod("appLifeStateChange", appLifeState)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            // An unknown name shows a toast and answers notImplemented. Any exception thrown by a
            // handler is reported to Dart as an error with code "Exception" and the exception
            // message.
            when (call.method) {
                "openAppSystemSettings" -> { openAppSystemSettings(); result.success(null) }
                "getAndroidPackageInfo" -> getAndroidPackageInfo(result)
                "getAndroidDeviceInfo" -> getAndroidDeviceInfo(result)
                "jumpToSystemBrowser" -> jumpToSystemBrowser(call.arguments, result)
                "appBackgroundState" -> appBackgroundState(result)
                else -> {
                    ToastUtil.showShort(call.method + " is not exist!", false)
                    result.notImplemented()
                }
            }
        } catch (e: Exception) {
            LogUtil.e("Exception:" + e.message)
            result.error("Exception", e.message, null)
        }
    }

    private fun appBackgroundState(result: MethodChannel.Result) {
        // Uses the opposite encoding to appLifeStateChange: 1 means background, so any started
        // activity yields 0.
        val isAppBackground = !ActivityManager.instance.isAppForeground()
        result.success(if (isAppBackground) 1 else 0)
    }

    private fun mainInvokeMethod(method: String, arguments: Any?) {
        if (mMethodChannel == null) return
        // Flutter channel calls must run on the platform main thread, so calls from other threads
        // are re-posted to the main looper. A null channel drops the message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mMethodChannel?.invokeMethod(method, arguments)
        } else {
            Handler(Looper.getMainLooper()).post {
                mMethodChannel?.invokeMethod(method, arguments)
            }
        }
    }

    private fun openAppSystemSettings() {
        DeviceUtil.openAppSystemSettings()
    }

    private fun getAndroidPackageInfo(result: MethodChannel.Result) {
        result.success(DeviceUtil.appPackageInfo)
    }

    private fun getAndroidDeviceInfo(result: MethodChannel.Result) {
        result.success(DeviceUtil.androidDeviceInfo)
    }

    private fun jumpToSystemBrowser(arguments: Any?, result: MethodChannel.Result) {
        // Answers false rather than an error when there is no context, the arguments are not a
        // HashMap, or the "url" entry is missing or empty.
        if (mContext == null || arguments !is HashMap<*, *> || TextUtils.isEmpty(arguments["url"]?.toString())) {
            result.success(false)
            return
        }
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.data = Uri.parse(arguments["url"]!!.toString())
            mContext!!.startActivity(intent)
            result.success(true)
        } catch (e: Exception) {
            result.success(false)
        }
    }
}
