/*
 * Holds one lazily created QadxManager, built under a lock on first access.
 */
package com.zenrelin.unionad.qadx

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class QadxManager private constructor() {

    companion object {
        @JvmStatic
        val instance: QadxManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { QadxManager() }
    }
}
