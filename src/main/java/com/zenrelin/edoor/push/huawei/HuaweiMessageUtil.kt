/*
 * Holds the last HMS push token and reports it to Flutter. getToken fetches a token on a
 * background thread, and only on devices that MobileDeviceUtil reports as huawei. Both that path
 * and HuaweiMessageService.onNewToken feed updateToken, which stores and forwards the token only
 * when it is non-empty and differs from the one held.
 */
package com.zenrelin.edoor.push.huawei

import android.content.Context
import android.text.TextUtils
import com.huawei.hms.aaid.HmsInstanceId
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.edoor.flutter.FlutterMethodPlugin
import com.zenrelin.edoor.utils.MobileDeviceUtil

object HuaweiMessageUtil {

    /**
     * Starts empty, so the first non-empty token always counts as a change.
     */
    var msgToken = ""
        private set

    private fun deleteToken(context: Context){
        object : Thread(){
            override fun run() {
                try {
                    val instanceId = HmsInstanceId.getInstance(context)
                    instanceId.deleteToken("HUAWEI_APP_ID", "HCM")
                    LogUtil.v("HuaweiMessage：token deleted successfully")
                } catch (e: Exception) {
                    LogUtil.v("HuaweiMessage：delete token failed, $e")
                }
            }
        }.start()
    }

    fun getToken(context: Context) {
        if(!isHuaweiMobile()) return
        LogUtil.v("HuaweiMessage：华为手机")
        // HmsInstanceId.getToken blocks, so it runs off the caller's thread; failures are only
        // logged, and msgToken keeps its old value.
        object : Thread(){
            override fun run() {
                try {
                    //参数2固定是HCM
                    val token = HmsInstanceId.getInstance(context).getToken("HUAWEI_APP_ID", "HCM")

                    LogUtil.v("HuaweiMessage：get token：【$token】")
                    updateToken(token)
                } catch (e: Exception) {
                    LogUtil.v("HuaweiMessage：get token failed, $e")
                }
            }
        }.start()
    }

    fun isHuaweiMobile(): Boolean = MobileDeviceUtil.isType("huawei")

    internal fun updateToken(msgToken: String?) {
        LogUtil.v("HuaweiMessage：update token：【$msgToken】")
        if (!TextUtils.isEmpty(msgToken) && msgToken != this.msgToken) {
            LogUtil.v("HuaweiMessage：update token success")
            this.msgToken = msgToken!!
            FlutterMethodPlugin.getInstance().updateMessageToken(this.msgToken)
        }
    }
}
