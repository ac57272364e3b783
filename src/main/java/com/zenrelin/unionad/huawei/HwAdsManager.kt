/*
 * Exposes one shared HwAdsManager, built lazily on first access under a lock; init accepts a
 * Context.
 */
package com.zenrelin.unionad.huawei

import android.content.Context
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class HwAdsManager private constructor() {

    companion object {
        @JvmStatic
        val instance: HwAdsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HwAdsManager() }
    }

    fun init(context: Context) {
    }
}
