/*
 * Bridges Flutter and a native scan screen. onMethodCall handles Dart calls on the "zenrelin_scan"
 * channel: it can open or close ScanActivity, show a toast or forward an alert. Values given to
 * parseQrCodeString go back to Dart through the "EventChannel" stream. The channels, event sink
 * and pending callback live in the companion, so every instance shares what onAttachedToEngine set
 * up, and that method must run before anything is sent.
 */
package com.zenrelin.scan.zenrelin_scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.NonNull
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class ZenrelinScanPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
    private var mContext: Context? = null
    /**
     * The activity attach callbacks set this, and jumpScanCode needs it to build and start its
     * intent.
     */
    private  lateinit var mActivity: Activity

    // 给插件传递回调函数
    companion object {
        private var callBack: CallBack? = null

        private var mChannel: MethodChannel? = null
        private var mEventChannel: EventChannel? = null
        /**
         * Holds a value only while a Dart listener is subscribed: onListen stores it and onCancel
         * clears it.
         */
        var mEventSink: EventSink? = null
        /**
         * Built on first access and at most once, even when several threads reach it together.
         */
        val instance: ZenrelinScanPlugin by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            ZenrelinScanPlugin()
        }
    }

    /**
     * invokeMethod must run on the platform main thread, so calls from other threads are posted to
     * a main-looper Handler.
     */
    private  fun  mainInvokeMethod(name:String , arguments:Any?) {
        if (mChannel == null ) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mChannel?.invokeMethod(name, arguments);
        } else {
            val  handler =  Handler(Looper.getMainLooper());
            handler.post {
                mChannel?.invokeMethod(name, arguments);
            }
        }
    }
    
    /**
     * The callback is stored before the sink check, so it is kept even when no listener exists and
     * the value is dropped.
     */
    fun parseQrCodeString(arguments:Any, callBack: CallBack?) {
        Companion.callBack = callBack
        mEventSink ?: return
        mEventSink!!.success(arguments)
    }

    /**
     * Runs on each showToast call. The stored callback is not cleared, so it gets true every time,
     * and nothing happens if none was stored.
     */
    fun setCallBack() {
        callBack?.call(true)
    }

    /**
     * Anything that is not a map is ignored. The title and content entries must be strings, or the
     * cast throws.
     */
    private fun showAlertDialog(arguments: Any?) {
        if (arguments !is Map<*, *>) return

        val title = arguments["title"] as String
        val content = arguments["content"] as String

        ScanActivity.showAlertDialog(title,content)
    }

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        mContext = flutterPluginBinding.applicationContext
        mChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "zenrelin_scan")
        mChannel!!.setMethodCallHandler(this)
        mEventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "EventChannel")
        mEventChannel!!.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(p0: Any?, sink: EventSink) {
                mEventSink = sink
            }

            override fun onCancel(p0: Any?) {
                mEventSink = null;
            }
        });
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        when(call.method) {
            "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
            "showToast" -> {
                this.setCallBack()
                Toast.makeText(this.mContext, call.arguments.toString(), Toast.LENGTH_LONG).show()
                result.success(null)
            }
            "jumpScanCode" -> {
                val intent = Intent(this.mActivity, ScanActivity::class.java)
                val arguments = call.arguments
                // Only a Boolean argument sets the isScanPhoto extra; any other value, including
                // null, opens the screen without it.
                if (arguments is Boolean) {
                    intent.putExtra("isScanPhoto", arguments)
                }
                this.mActivity.startActivity(intent)
                result.success(true)
            }
            "finishScanCode" -> {
                ScanActivity.finish()
                result.success(null)
            }
            "showAlertDialog" -> {
                this.showAlertDialog(call.arguments)
                result.success(null)
            }
            else -> result.notImplemented()
        }

    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        // Removing the handlers stops Dart calls and stream subscriptions from reaching this
        // object.
        mChannel?.setMethodCallHandler(null)
        mEventChannel?.setStreamHandler(null);
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        mActivity = binding.activity;
    }

    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }

    override fun onDetachedFromActivity() {

    }
}
