/*
 * Bridges a Flutter engine and native Android code over one method channel. Dart calls arrive in
 * onMethodCall, which picks a helper by method name and answers through the supplied Result.
 * Native code calls the public notify methods, and each of them passes through mainInvokeMethod,
 * which runs the call to Dart on the main thread. Events that happen before Dart is ready can be
 * stored with addEvent. They are replayed when Dart sends qlCallPreDoMethods, and each stored
 * event is removed once it is delivered. The channel, messenger and context are set only in
 * onAttachedToEngine, and the activity only while one is attached, so outbound calls made before
 * the engine attaches are dropped.
 */
package com.zenrelin.edoor.flutter

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.zenrelin.common.utils.DeviceUtil
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.unionad.utils.ToastUtil
import com.zenrelin.edoor.R
import com.zenrelin.edoor.flutter.qiniu.QAuthTool
import com.zenrelin.edoor.manager.JdUnionSdkManager
import com.zenrelin.edoor.push.NotificationUtil
import com.zenrelin.edoor.push.huawei.HuaweiMessageUtil
import com.zenrelin.edoor.push.umeng.UmengMessageUtil
import com.zenrelin.edoor.utils.ImageUtil
import com.zenrelin.edoor.utils.IntentToAppStoreUtil
import com.zenrelin.edoor.utils.MetaDataUtil
import com.zenrelin.edoor.utils.MobileDeviceUtil
import com.zenrelin.edoor.weijing.WeiJing

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.util.Date

/**
 * The constructor is private, so the lazy instance in the companion is the only object. Every
 * caller of instance or sharedInstance reaches the same event map, callback and channel.
 */
class FlutterMethodPlugin private constructor() : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    /**
     * These names are the Dart method names used when native code invokes Dart. FUN_JUM_TO_PAGE,
     * FUN_SCAN_CODE_TO_APP, FUN_CALL_CLICK and FUN_WECHAT_TO_APP also serve as keys into eventMap.
     */
    companion object {

        //获取应用市场的通知消息Token;
        const val FUN_UPDATE_UMDEVICETOKEN = "updateUmDeviceToken"

        //接收通知消息后通知应用后台服务;
        const val FUN_NOTIFY_UPDATE = "reciveNotifyUpdateBadge"

        //唤起设置界面;
        const val FUN_JUM_TO_SETTING_PAGE = "jumToSettingPage"

        //通知从冷启动App时对应的页面;
        const val FUN_JUM_TO_PAGE = "jumpToPage"

        //scanCodeToApp 扫码进App,通知App对应的类型;
        const val FUN_SCAN_CODE_TO_APP = "scanCodeToApp"

        //callClick 点击拨号电话时的结果反馈通知;
        const val FUN_CALL_CLICK = "callClick"

        //callAnswer 有号码接听并结束后的反馈;
        const val FUN_CALL_ANSWER = "callAnswer"

        //授权的结果反馈;
        const val FUN_WEIXING_AUTH_RESULT = "weiXingAuthResult"

        //微信SDK的信息同步;
        const val FUN_WECHAT_TO_APP = "weChatToApp"

        /**
         * In SYNCHRONIZED mode the first access from any thread builds the object once, and later
         * accesses get that same object.
         */
        val instance: FlutterMethodPlugin by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FlutterMethodPlugin()
        }

        /**
         * The property instance already compiles to a JVM method getInstance(). This explicit
         * function is renamed to sharedInstance() so the two JVM signatures do not clash, and Java
         * callers use sharedInstance().
         */
        @JvmName("sharedInstance")
        fun getInstance(): FlutterMethodPlugin = instance
    }

    /**
     * Holds pending events keyed by Dart method name until callPreDoMethods delivers them. A
     * second addEvent with the same key overwrites the first value. Replay order follows the
     * request list sent by Dart, not the insertion order of this map.
     */
    private val eventMap = LinkedHashMap<String, Any?>()

    private var mBinaryMessenger: BinaryMessenger? = null

    private var mMethodChannel: MethodChannel? = null

    private var mContext: Context? = null

    private var mActivity: Activity? = null

    //android原生页面回调的执行;
    private var mAgreeCallback: (() -> Unit)? = null

    /**
     * The stored callback runs on every initSdk call from Dart. Setting it again replaces the
     * earlier one.
     */
    fun setAgreeCallback(agreeCallback: () -> Unit) {
        mAgreeCallback = agreeCallback
    }

    /**
     * Until this runs, mMethodChannel is null and mainInvokeMethod drops every outbound call.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        mBinaryMessenger = flutterPluginBinding.binaryMessenger
        mContext = flutterPluginBinding.applicationContext
        mMethodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "zenrelin_method_channel")
        mMethodChannel?.setMethodCallHandler(this)
    }

    /**
     * Once the handler is cleared, Dart calls on this channel no longer reach onMethodCall.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        mMethodChannel?.setMethodCallHandler(null)
    }

    /**
     * The activity is kept only for openFlutterChannel. The detach callbacks below reset it to
     * null.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }

    /**
     * jump to specified page;
     */
    fun jumpToPage(url: String?) {
        // On a cold start, native code can store the URL with addEvent(FUN_JUM_TO_PAGE, url). The
        // startNoticeTapAction request in callPreDoMethods then delivers it through this method.
        mainInvokeMethod(FUN_JUM_TO_PAGE, url)
    }

    /**
     * 唤起设置界面;
     */
    fun jumpToSettingPage() {
        mainInvokeMethod(FUN_JUM_TO_SETTING_PAGE, null)
    }

    private fun clearBadge() {
        // A count of 0 is used to clear the badge.
        NotificationUtil.showBadge(0)
    }

    //同步推送的DeviceToken;
    fun updateMessageToken(token: String?) {
        mainInvokeMethod(FUN_UPDATE_UMDEVICETOKEN, token)
    }

    private fun getMessageToken(): String? {
        // Picks the token source by device type. The value returned may be null, and Dart receives
        // it as is.
        return if (HuaweiMessageUtil.isHuaweiMobile()) {
            HuaweiMessageUtil.msgToken
        } else {
            UmengMessageUtil.msgToken
        }
    }

    fun notifyUpdate(count: Int) {
        //通知收到信息与应用服务器同步信息;
        mainInvokeMethod(FUN_NOTIFY_UPDATE, count)
    }

    /**
     * 显示自定义 toast;
     */
    private fun showToast(arguments: Any?) {
        // Expects a map with "msg" and an optional "durationLong", which defaults to short. Any
        // other argument type is ignored.
        if (arguments !is HashMap<*, *>) return
        mContext?.apply {
            val msg = arguments["msg"] as String
            val isLong = arguments["durationLong"] as Boolean? ?: false
            try {
                val layout = LayoutInflater.from(mContext!!).inflate(R.layout.toast_layout, null)
                val tv = layout.findViewById<TextView>(R.id.toast_tv)
                tv.text = msg

                val mToast = Toast(mContext!!)
                // Places the toast at the top centre, 35 pixels down from the top edge.
                mToast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 35)
                mToast.duration = if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                mToast.view = layout;
                mToast.show();
            } catch (e: Exception) {
                if (isLong) {
                    ToastUtil.showLong(msg)
                } else {
                    ToastUtil.showShort(msg)
                }
            }
        }
    }

    private fun setBadgeCount(arguments: List<*>?) {
        // Dart sends a list whose first element is the count. For example, [3] shows a badge of 3.
        val count = arguments?.get(0) as Int
        NotificationUtil.showBadge(count)
    }

    private fun initSdk(result: MethodChannel.Result) {
        // Dart receives true whether or not a callback was set.
        mAgreeCallback?.invoke()
        result.success(true)
    }

    private fun getApkBuildInfo(result: MethodChannel.Result) {
        // Joins the channel name and the build info with a newline, so Dart receives the channel
        // name on the first line.
        result.success(MetaDataUtil.getApkChannelName() + "\n" + MetaDataUtil.getApkBuildInfo())
    }

    /**
     * Returns false when the arguments are not a map, there is no context, "imageData" is absent,
     * the gallery takes no new image, or saving throws.
     */
    private fun saveByteDataImageToGallery(arguments: Any?): Boolean {
        if (arguments is HashMap<*, *> && mContext != null) {
            try {
                // The "imageData" bytes are decoded into a bitmap and saved under a name made from
                // the current time in milliseconds. A non-null result from saveToAlbum counts as
                // success.
                val imageByteArray = arguments["imageData"] as ByteArray?
                imageByteArray ?: return false
                val image = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.size)
                return ImageUtil.saveToAlbum(mContext!!, image, Date().time.toString()) != null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * 启动设置页;
     */
    private fun requestSettingAccess() {
        DeviceUtil.openAppSystemSettings()
    }

    /**
     * 通知权限设置页;
     */
    private fun requestNotificationPermission() {
        NotificationUtil.openAppNotificationSettings()
    }

    /**
     * 打开蓝牙;
     */
    fun openBluetooth(): Boolean {
        //获取本地蓝牙适配器，即蓝牙设备。
        val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        //蓝牙开关关闭时尝试打开，true 打开蓝牙成功
        return !bluetoothAdapter.isEnabled && bluetoothAdapter.enable()
    }

    fun initWeiJingSDK() {
        WeiJing.getSingleton().initSdk(mContext)
    }

    @Throws(RemoteException::class)
    fun authWeiJing(arguments: Map<String, Any?>?) {
        // Each entry must be present with the shown type; for example, "mode" must be an Int. A
        // missing or mistyped entry throws, and onMethodCall turns the exception into an error
        // reply.
        val token = arguments?.get("token") as String
        val certTokenSignature = arguments?.get("certTokenSignature") as String
        val name = arguments?.get("fullName") as String // 姓名
        val certNo = arguments?.get("id") as String  // 身份证
        val mode = arguments?.get("mode") as Int // 认证模式
        WeiJing.getSingleton().request(token, certTokenSignature, name, certNo, mode)
    }

    fun unbindWeiJingService() {
        WeiJing.getSingleton().unbindService(mContext)
    }

    /**
     * Calls to Dart must run on the main thread. A call made there runs at once; a call from any
     * other thread is posted to the main looper. The posted block reads mMethodChannel again when
     * it runs.
     */
    private fun mainInvokeMethod(method: String, any: Any?) {
        if(mMethodChannel==null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mMethodChannel?.invokeMethod(method, any)
        } else {
            Handler(Looper.getMainLooper()).post {
                mMethodChannel?.invokeMethod(method, any)
            }
        }
    }

    /**
     * flutter页面跳转;
     */
    private fun openFlutterChannel(url: String?, result: MethodChannel.Result) {
        // Without a messenger, Dart gets false and nothing is opened.
        if (mBinaryMessenger == null) {
            result.success(false)
            return
        }
        val value: Boolean
        when (url) {
            "zenrelin.channel.LoginChannelProxy" -> {
                QAuthTool.openFlutterChannel(mBinaryMessenger!!, mActivity)
                value = true
            }
            else -> {
                value = false
            }
        }
        result.success(value)
    }

    private fun jdOpenUrl(arguments: Any) {
        if (arguments !is HashMap<*, *>) {
            return
        }
        // A missing or null "url" ends the call without opening anything.
        val url: String = arguments["url"] as String? ?: return
        JdUnionSdkManager.instance.openByUrl(mContext, url);
    }

    /**
     * 跳转应用商店评论界面;
     */
    private fun openMark(): Any? {
        // Whatever openMarket returns is passed straight back to Dart as the result.
        return IntentToAppStoreUtil.openMarket(mContext, "com.zenrelin.edoor")
    }

    /**
     * Every branch answers Dart (null where there is nothing to tell); an exception is logged and
     * answered as an error.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The try wraps the whole dispatch, so an exception from a helper or from a cast such as
        // call.arguments as String becomes result.error with its message.
        try {
            when (call.method) {
                "initSdk" -> {
                    // initSdk answers the Result itself.
                    initSdk(result);
                }
                //获取应用商店渠道名称;
                "getApkChannelName" -> result.success(MetaDataUtil.getApkChannelName())
                //获取当前包构建信息;
                "getApkBuildInfo" -> getApkBuildInfo(result)
                //显示一个 toast;
                "showToast" -> { showToast(call.arguments); result.success(null) }
                //设置角标数量;
                "qlSetBadge" -> { setBadgeCount(call.arguments as? List<*>); result.success(null) }


                //返回设备的推送 token;
                "qlGetDeviceToken" -> result.success(getMessageToken())
                //清除角标数量;
                "qlClearBadge" -> { clearBadge(); result.success(null) }
                //打开 Flutter 通道;
                "openFlutterChannel" -> openFlutterChannel(call.arguments as String, result)
                //呼起系统设置;
                "requestSettingAccess" -> { requestSettingAccess(); result.success(null) }
                //通知权限设置页;
                "requestNotificationPermission" -> { requestNotificationPermission(); result.success(null) }
                //判断当前是否获取通知权限;
                "isNotificationEnabled" -> result.success(NotificationUtil.isNotificationEnabled(mContext!!))
                //交互执行;
                "qlCallPreDoMethods" -> { callPreDoMethods(call.arguments as? List<*>); result.success(null) }
                //保存图片到相册;
                "saveByteDataImageToGallery" -> result.success(saveByteDataImageToGallery(call.arguments))
                //返回设备制造商名称;
                "getMobileManufacturer" -> result.success(MobileDeviceUtil.manufacturer)
                //跳转应用商店评论界面;
                "openMark" -> result.success(openMark())
                // 打开蓝牙
                "openBluetooth" -> result.success(openBluetooth())
                //初始化微镜SDK;
                "initWeiJingSDK" -> { initWeiJingSDK(); result.success(null) }

                //微镜认证;
                "authWeiJing" -> { authWeiJing(call.arguments as? Map<String, Any?>); result.success(null) }

                //关闭微镜认证;
                "unbindWeiJingService" -> { unbindWeiJingService(); result.success(null) }

                /**
                 * 京东联盟SDK打开链接；
                 */
                "jdOpenUrl" -> {
                    // Dart gets null even when the arguments were ignored.
                    jdOpenUrl(call.arguments)
                    result.success(null)
                }
                else -> {
                    // Unknown method names show a toast and are answered notImplemented.
                    ToastUtil.showShort("${call.method} is not exist!")
                    // Dart sees a MissingPluginException-style failure for names this plugin does
                    // not handle.
                    result.notImplemented()
                }
            }
        } catch (e: Exception) {
            LogUtil.e("Exception:" + e.message)
            result.error("Exception", e.message, null)
        }
    }

    /**
     * 先行处理的事件，并反馈结果;
     */
    private fun callPreDoMethods(list: List<*>?) {
        // Expects a list of maps, where each key names one event and the values are ignored. For
        // example, [{"startNoticeTapAction": null}] with eventMap[FUN_JUM_TO_PAGE] = "a/b" removes
        // that entry and calls jumpToPage("a/b"). An empty or absent stored value sends nothing.
        if (list == null) return
        for (item in list) {
            val map = item as Map<String, Any?>
            for (itemKey in map.entries) {
                when (itemKey.key) {
                    "startNoticeTapAction" -> {
                        val uri = eventMap[FUN_JUM_TO_PAGE] as String?
                        if (!TextUtils.isEmpty(uri)) {
                            // The entry is removed before sending, so repeating the same request
                            // does not deliver the event twice.
                            eventMap.remove(FUN_JUM_TO_PAGE)
                            jumpToPage(uri)
                        }
                    }
                    FUN_SCAN_CODE_TO_APP -> {
                        val info = eventMap[FUN_SCAN_CODE_TO_APP] as String?
                        if (!TextUtils.isEmpty(info)) {
                            eventMap.remove(FUN_SCAN_CODE_TO_APP)
                            getUrlSchemeInfo(info!!)
                        }

                    }
                    FUN_CALL_CLICK -> {
                        val click = eventMap[FUN_CALL_CLICK] as String?
                        if (!TextUtils.isEmpty(click)) {
                            eventMap.remove(FUN_CALL_CLICK)
                            callClick(click!!)
                        }
                    }
                    FUN_WECHAT_TO_APP -> {
                        val click = eventMap[FUN_WECHAT_TO_APP] as String?
                        if (!TextUtils.isEmpty(click)) {
                            eventMap.remove(FUN_WECHAT_TO_APP)
                            wechat2App(click!!)
                        }
                    }
                    else -> {
                        // An unrecognised key only shows a toast, and the other keys are still
                        // processed.
                        ToastUtil.showShort("${itemKey.key} is not exist!", false)
                    }
                }
            }
        }
    }

    fun addEvent(key: String?, value: Any?) {
        // Null keys are ignored.
        if (key == null) return
        eventMap[key] = value
    }

    /**
     * 扫码进入App的信息;
     */
    fun getUrlSchemeInfo(arguments: Any) {
        // Sends the stored or live scan info to Dart as the argument of FUN_SCAN_CODE_TO_APP.
        mainInvokeMethod(FUN_SCAN_CODE_TO_APP, arguments)
    }

    /**
     * 拨打号码回调;
     */
    fun callClick(arguments: Any) {
        mainInvokeMethod(FUN_CALL_CLICK, arguments)
    }

    fun callAnswer(arguments: Any) {
        // callAnswer and weixingAuthResult have no eventMap replay, so their events reach Dart
        // only if the channel already exists.
        mainInvokeMethod(FUN_CALL_ANSWER, arguments)
    }

    fun weixingAuthResult(arguments: Any) {
        mainInvokeMethod(FUN_WEIXING_AUTH_RESULT, arguments)
    }

    fun wechat2App(arguments: Any) {
        mainInvokeMethod(FUN_WECHAT_TO_APP, arguments)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Until onReattachedToActivityForConfigChanges runs, openFlutterChannel passes a null
        // activity.
        mActivity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }

    override fun onDetachedFromActivity() {
        // After this, openFlutterChannel passes a null activity until another activity attaches.
        mActivity = null
    }

}
