/*
 * Holds the application context as a process-wide singleton. On init it registers ActivityManager
 * for activity lifecycle callbacks, so foreground tracking starts only after init.
 */
package com.zenrelin.common

import android.app.Application
import android.content.Context
import com.zenrelin.common.manager.ActivityManager
import kotlin.LazyThreadSafetyMode

class ZenrelinCommonSdk private constructor() {

    companion object {
        @JvmStatic
        val instance: ZenrelinCommonSdk by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ZenrelinCommonSdk() }
    }

    private lateinit var mContext: Context

    fun init(applicationContext: Context): ZenrelinCommonSdk {
        mContext = applicationContext
        (applicationContext.applicationContext as Application).registerActivityLifecycleCallbacks(
            ActivityManager.instance
        )
        return this
    }

    /**
     * Throws UninitializedPropertyAccessException if init has not run yet.
     */
    fun getApplicationContext(): Context {
        return mContext
    }
}
