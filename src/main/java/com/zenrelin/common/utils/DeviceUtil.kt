package com.zenrelin.common.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.zenrelin.common.ZenrelinCommonSdk

/**
 * 设备与应用信息, read from the application context the common SDK was initialised with.
 */
object DeviceUtil {

    /**
     * 本应用的系统设置页 (app details), opened as a new task from the application context.
     */
    fun openAppSystemSettings() {
        val context = ZenrelinCommonSdk.instance.getApplicationContext()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", context.packageName, null)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * packageName, appName, version (versionName) and buildNumber (versionCode) of this app.
     */
    val appPackageInfo: Map<String, Any?>
        get() {
            val context = ZenrelinCommonSdk.instance.getApplicationContext()
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val buildNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
            return mapOf(
                "packageName" to context.packageName,
                "appName" to context.applicationInfo.loadLabel(context.packageManager).toString(),
                "version" to packageInfo.versionName,
                "buildNumber" to buildNumber.toString()
            )
        }

    /**
     * The device: brand, manufacturer, model, the Android release and SDK level, and the Android ID.
     */
    val androidDeviceInfo: Map<String, Any?>
        get() {
            val context = ZenrelinCommonSdk.instance.getApplicationContext()
            return mapOf(
                "brand" to Build.BRAND,
                "manufacturer" to Build.MANUFACTURER,
                "model" to Build.MODEL,
                "device" to Build.DEVICE,
                "version" to Build.VERSION.RELEASE,
                "sdkInt" to Build.VERSION.SDK_INT,
                "androidId" to Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            )
        }
}
