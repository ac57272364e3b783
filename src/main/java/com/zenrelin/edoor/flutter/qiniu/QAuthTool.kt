package com.zenrelin.edoor.flutter.qiniu

import android.app.Activity
import android.content.Context
import com.g.gysdk.GyLogin
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.edoor.flutter.qiniu.view.SpaceLinearLayout
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * 一键登录: the one-tap sign-in with the phone's own number, over the GY SDK, for Dart on channel
 * "zenrelin.channel.LoginChannelProxy".
 *
 * Dart calls "quickLogin": the SDK's auth page opens with the app's own area (SpaceLinearLayout:
 * other phone, WeChat, privacy box) and the answer is {success, token} or {success, code, msg}.
 * "closeLoginPage" closes the page. From the app's area Dart is told "otherPhoneLogin" (with the
 * privacy box's state) and "wxLogin"; both close the page.
 */
object QAuthTool {

    private const val CHANNEL_NAME = "zenrelin.channel.LoginChannelProxy"

    private var mChannel: MethodChannel? = null
    private var mActivity: Activity? = null

    fun initQAuth(context: Context) {
        GyLogin.getInstance().init(context)
    }

    fun openFlutterChannel(messenger: BinaryMessenger, activity: Activity?) {
        mActivity = activity
        mChannel?.setMethodCallHandler(null)
        mChannel = MethodChannel(messenger, CHANNEL_NAME)
        mChannel?.setMethodCallHandler { call, result ->
            when (call.method) {
                "quickLogin" -> quickLogin(result)
                "closeLoginPage" -> {
                    GyLogin.getInstance().dismissAuthPage()
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        }
    }

    private fun quickLogin(result: MethodChannel.Result) {
        val activity = mActivity
        if (activity == null) {
            result.success(mapOf("success" to false, "code" to -1, "msg" to "no activity"))
            return
        }
        GyLogin.getInstance().showAuthPage(activity, SpaceLinearLayout(activity), object : GyLogin.Callback {
            override fun onSuccess(token: String) {
                LogUtil.v("QAuth：login success")
                result.success(mapOf("success" to true, "token" to token))
            }

            override fun onFailure(code: Int, message: String) {
                LogUtil.v("QAuth：login failed $code $message")
                result.success(mapOf("success" to false, "code" to code, "msg" to message))
            }
        })
    }

    fun onClickOtherPhoneLogin(isChecked: Boolean) {
        GyLogin.getInstance().dismissAuthPage()
        mChannel?.invokeMethod("otherPhoneLogin", isChecked)
    }

    fun goWxLogin() {
        GyLogin.getInstance().dismissAuthPage()
        mChannel?.invokeMethod("wxLogin", null)
    }
}
