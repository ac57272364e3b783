/*
 * Holds one shared manager that initializes the WM ad SDK with a token, a key, a personalization
 * switch and a sensor switch, with debug output off. The init callback logs a failure message at
 * debug level and success at info level. The privateController field is not read here.
 */
package com.zenrelin.unionad.wm

import android.content.Context
import com.zenrelin.unionad.utils.Logger
import com.wangmai.appsdkdex.WMAdSdk
import com.wangmai.appsdkdex.WMCustomPrivateController

class WMUnionAdSdkManager {
    var privateController: WMCustomPrivateController? = null
    var logger = Logger("WMUnionAdSdkManager")

    companion object {
        // Created on first access under a lock, so every caller gets the same manager.
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WMUnionAdSdkManager() }
    }

    fun initSdk(
        context: Context,
        token: String,
        key: String,
        personalized: Boolean,
        wxAppId: String,
        sensor: Boolean = true
    ) {
        logger.info("" + WMAdSdk.getSdkVersion())
        WMAdSdk.Builder()
            .setToken(token)
            .setkey(key)
            .enablePersonalized(personalized)
            .debug(false)
            .enableSensor(sensor)
            .build(context).init(object : WMAdSdk.IInitCallback {
                override fun onFail(s: String?) {
                    logger.debug("" + s)
                }

                override fun onSuccess() {
                    logger.info("")
                }
            })
    }



}
