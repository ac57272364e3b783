/*
 * Caches the device manufacturer and compares it case-insensitively against a given name.
 */
package com.zenrelin.edoor.utils

import android.os.Build
import android.text.TextUtils

object MobileDeviceUtil {

    private var mManufacturer: String = ""
        get() {
            // Re-reads Build.MANUFACTURER while the cache is empty.
            if(TextUtils.isEmpty(field)) {
                field = Build.MANUFACTURER
            }
            return field
        }

    val manufacturer: String
        get() = mManufacturer

    fun isType(mobileType: String): Boolean {
        val deviceType = manufacturer
        // An empty manufacturer never matches.
        return if(!TextUtils.isEmpty(deviceType)) {
            mobileType.equals(deviceType, true)
        } else false
    }

}
