package com.zenrelin.unionad.utils

import android.content.Context
import android.content.SharedPreferences
import com.zenrelin.unionad.ZenrelinUnionAdSdk

/**
 * 广告Sp存储工具类 (com.zenrelin.edoor.utils.SpUtil 的同类): the ad union's own file, and the
 * Flutter file ("FlutterSharedPreferences", keys "flutter.*") shared with the Dart side.
 * The context is the one given to ZenrelinUnionAdSdk.init.
 */
object SpUtil {

    private const val PREFERENCES_FILE_NAME = "com.zenrelin.unionad.shared_preferences"

    // flutter_sp文件名-与flutter存储的sp文件名相同
    private const val FLUTTER_SHARED_PREFERENCES_NAME = "FlutterSharedPreferences"

    private fun preferences(isFromFlutter: Boolean): SharedPreferences {
        val context = ZenrelinUnionAdSdk.getInstance().applicationContext
            ?: throw IllegalStateException("ZenrelinUnionAdSdk.init has not run")
        val name = if (isFromFlutter) FLUTTER_SHARED_PREFERENCES_NAME else PREFERENCES_FILE_NAME
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * 取值: def 的类型 (Int Long Float Boolean String) 决定读取方式, 未存时返回 def
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> readValue(key: String, def: T, isFromFlutter: Boolean = false): T {
        val sp = preferences(isFromFlutter)
        val value: Any? = when (def) {
            is Int -> sp.getInt(key, def)
            is Long -> sp.getLong(key, def)
            is Float -> sp.getFloat(key, def)
            is Boolean -> sp.getBoolean(key, def)
            is String -> sp.getString(key, def)
            else -> throw IllegalArgumentException("Unsupported type: $def")
        }
        return value as T
    }

    fun <T> getPreference(key: String, def: T): T = readValue(key, def)

    /** 存值到广告Sp文件 */
    fun <T> writeValue(key: String, value: T) = writeValueTo(key, value, false)

    /** 存值, isFromFlutter 为 true 时存到 flutter Sp 文件 */
    fun <T> writeValueTo(key: String, value: T, isFromFlutter: Boolean) {
        val editor = preferences(isFromFlutter).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            else -> throw IllegalArgumentException("Unsupported type: $value")
        }
        editor.commit()
    }
}
