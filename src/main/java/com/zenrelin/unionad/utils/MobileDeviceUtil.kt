/*
 * Reads the device manufacturer once, keeps it in memory, and checks it against a given name.
 */
package com.zenrelin.unionad.utils

import android.os.Build
import android.text.TextUtils

object MobileDeviceUtil {

    private var mManufacturer: String = ""

    /*获取手机厂商*/
    fun getManufacturer(): String {
        if (TextUtils.isEmpty(mManufacturer)) {
            mManufacturer = Build.MANUFACTURER
        }
        return mManufacturer
    }

    /*判断手机厂商类型*/
    fun isType(mobileType: String): Boolean {
        val manufacturer = getManufacturer()
        if (TextUtils.isEmpty(manufacturer)) {
            return false
        }
        // Case-insensitive exact match, so "HUAWEI" equals "Huawei"; an empty manufacturer always
        // gives false.
        return mobileType.equals(other = manufacturer, ignoreCase = true)
    }
}
