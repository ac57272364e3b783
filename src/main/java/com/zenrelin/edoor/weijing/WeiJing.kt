package com.zenrelin.edoor.weijing

import android.content.Context
import android.os.RemoteException
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.edoor.flutter.FlutterMethodPlugin
import com.weijing.sdk.WJAuthClient

/**
 * 微警实名认证: binds the WeiJing auth service (initSdk), asks it to verify a person (request) and
 * hands each answer to Dart as weiXingAuthResult {resultCode, resultDesc}.
 */
class WeiJing private constructor() {

    companion object {
        private val sInstance: WeiJing by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WeiJing() }

        @JvmStatic
        fun getSingleton(): WeiJing = sInstance
    }

    private var mClient: WJAuthClient? = null

    fun initSdk(context: Context?) {
        context ?: return
        WJAuthClient.bind(context) { client ->
            LogUtil.v("WeiJing：auth service bound")
            mClient = client
        }
    }

    /**
     * Throws RemoteException when the service is not bound (initSdk not run, or unbound).
     */
    @Throws(RemoteException::class)
    fun request(token: String, certTokenSignature: String, name: String, certNo: String, mode: Int) {
        val client = mClient ?: throw RemoteException("WeiJing auth service is not bound")
        client.auth(token, certTokenSignature, name, certNo, mode) { resultCode, resultDesc ->
            LogUtil.v("WeiJing：auth result $resultCode $resultDesc")
            FlutterMethodPlugin.getInstance().weixingAuthResult(
                mapOf("resultCode" to resultCode, "resultDesc" to resultDesc)
            )
        }
    }

    fun unbindService(context: Context?) {
        context ?: return
        WJAuthClient.unbind(context)
        mClient = null
    }
}
