/*
 * Reads and writes single Int, Long, Float, Boolean or String values in one of two
 * SharedPreferences files: the app's own file, or the file shared with the Flutter side, whose
 * keys carry the "flutter." prefix. The public getter picks the file with a flag, while the public
 * setter writes only to the app's own file. Both dispatch on the runtime type of the passed value
 * to the matching typed getter or putter, and show a long toast for any other type. Files and
 * editors are created lazily from the application context on first use.
 */
package com.zenrelin.edoor.utils

import android.content.Context
import android.content.SharedPreferences
import com.zenrelin.unionad.utils.ToastUtil
import com.zenrelin.edoor.MainApplication
import kotlin.LazyThreadSafetyMode

/**
 * 全局Sp存储工具类
 */
object SpUtil {

    // 系统Sp文件名-即Android平台SharedPreferences存储xml文件名
    private const val PREFERENCES_FILE_NAME = "com.zenrelin.edoor.shared_preferences"

    /*系统Sp取值和存值key键*/
    const val SP_XXX = "xxx"

    // 系统默认Sp对象
    private val mSharedPreferences: SharedPreferences by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
        // SYNCHRONIZED lazy creates the instance once under a lock, even if several threads touch
        // it first at the same time.
        MainApplication.getApplicationContext().getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
    }

    // 系统默认Sp对象Edit
    private val mEditor: SharedPreferences.Editor by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
        // One editor is kept and reused for every write, so each put goes through this same
        // object.
        mSharedPreferences.edit()
    }

    // flutter_sp文件名-与flutter存储的sp文件名相同
    private const val FLUTTER_SHARED_PREFERENCES_NAME = "FlutterSharedPreferences"

    // flutterSp的key前缀(其与存储到flutter_sp中sp的key前缀相同)
    private const val FLUTTER_SP_KEY_PREFIX = "flutter."

    /*flutterSp取值和存值key键*/
    // 用户是否已经同意用户隐私政策
    const val SP_HAS_AGREE_PRIVACY_POLICY = FLUTTER_SP_KEY_PREFIX + "has_agree_privacy_policy"

    // flutterSp对象(FLUTTER_SHARED_PREFERENCES_NAME:"FlutterSharedPreferences")
    private val mFlutterSp: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MainApplication.getApplicationContext().getSharedPreferences(FLUTTER_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    // flutterSp对象Edit
    private val mFlutterEditor: SharedPreferences.Editor by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
        mFlutterSp.edit()
    }

    /**
     * 功能: 取值
     * def: 基本数据(int long float boolean) 字符串String 默认值
     * return: 返回保存的数据
     */
    // 默认取值到系统默认Sp文件中
    fun <T> getPreference(key: String, def: T, isFromFlutter: Boolean = false): T {
        // Example: getPreference(SP_HAS_AGREE_PRIVACY_POLICY, false, true) reads the Boolean key
        // "flutter.has_agree_privacy_policy" from FlutterSharedPreferences and returns false when
        // that key is absent.
        return getPreference(key, def, (if (isFromFlutter) mFlutterSp else mSharedPreferences))
    }

    /**
     * 功能: 保存基本数据(int long float boolean) 字符串String
     * def: 要保存的值
     */
    // 默认保存到系统默认Sp文件中
    fun <T> putPreference(key: String, def: T) {
        // There is no file flag here, so the value always goes to the app's own file.
        putPreference(key, def, mEditor)
    }

    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    private fun <T> getPreference(key: String, def: T, sharedPreferences: SharedPreferences): T {
        // The runtime type of def, not T, selects the typed getter, so def is both the fallback
        // and the type tag. For example, 0L reads through getLong. Reading a key stored as Long
        // with an Int default makes the platform getter throw ClassCastException.
        val preferenceValue: Any?
        when (def) {
            is Int -> {
                preferenceValue = sharedPreferences.getInt(key, def)
            }
            is Long -> {
                preferenceValue = sharedPreferences.getLong(key, def)
            }
            is Float -> {
                preferenceValue = sharedPreferences.getFloat(key, def)
            }
            is Boolean -> {
                preferenceValue = sharedPreferences.getBoolean(key, def)
            }
            is String -> {
                preferenceValue = sharedPreferences.getString(key, def)
            }
            else -> {
                ToastUtil.showLong("Unsupported type.", false)
                // A type such as Double, or a null def, returns def unchanged after the toast.
                preferenceValue = def;
            }
        }
        // Each branch yields a value of def's own type, so the cast back to T matches what the
        // caller passed.
        return preferenceValue as T
    }

    private fun <T> putPreference(key: String, def: T, editor: SharedPreferences.Editor) {
        when (def) {
            is Int -> {
                editor.putInt(key, def)
            }
            is Long -> {
                editor.putLong(key, def)
            }
            is Float -> {
                editor.putFloat(key, def)
            }
            is Boolean -> {
                editor.putBoolean(key, def)
            }
            is String -> {
                editor.putString(key, def)
            }
            else -> {
                ToastUtil.showLong("Unsupported type.", false)
            }
        }
        // commit writes synchronously and blocks the calling thread. It also runs after an
        // unsupported type, so it commits whatever else is pending on the shared editor.
        editor.commit()
    }

}
