/*
 * Initializes the YiFan ads SDK with a privacy-restricted configuration, but only from the app's
 * main process. It then gives WebView a data directory suffix. Both steps rely on getProcessName,
 * which finds the current process by its pid. setLimitPersonal2 changes the personalization limit
 * only after the SDK reports that it initialized.
 */
package com.zenrelin.unionad.yifan

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import com.zenrelin.unionad.utils.DebugLog2
import com.yfanads.android.YFAdsConfig
import com.yfanads.android.YFAdsManager

class YiFanSdkManager {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { YiFanSdkManager() }
        private const val TAG = "YiFanSdkManager"
    }

    /**
     * On Android P and later, sets the WebView data directory suffix: the process name, package
     * plus pid when the name is unknown, and the package name for the main process. Any exception
     * thrown, for example when a WebView already exists, is printed.
     */
    private fun initWebView(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val processName = getProcessName(context)
                val packageName = context.packageName
                var suffix = packageName + Process.myPid()
                if (!TextUtils.isEmpty(processName)) {
                    suffix = processName!!
                }
                if (packageName != processName) {
                    WebView.setDataDirectorySuffix(suffix)
                } else {
                    WebView.setDataDirectorySuffix(packageName)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns null for a null context, or when no running process has this pid.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager: ActivityManager? = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager?.let {
            for (processInfo in it.runningAppProcesses) {
                if (processInfo.pid == Process.myPid()) {
                    return processInfo.processName
                }
            }
        }
        return null
    }

    /**
     * @param isShakeAction 是否支持摇一摇广告, default: true
     */
    fun initSdk(
        applicationContext: Context,
        appId: String,
        appKey: String,
        isShakeAction: Boolean = true,
        canUseLocation: Boolean = true
    ) {
        // True only when the process name equals the package name; other processes skip SDK setup
        // entirely.
        val processPrivileged = TextUtils.equals(applicationContext.packageName, getProcessName(applicationContext))
        if (processPrivileged) {//main process only
            val desc: Map<String, Any> = mapOf("is_shake_action" to isShakeAction)
            // Turns off app list, Android ID, phone state and Wi-Fi access, and passes the shake
            // flag in the extension map.
            val config = YFAdsConfig.YFAdsConfigBuilder(appId)
                .setCanUseAppList(false).setCanUseAndroidId(false).setCanUsePhoneState(false)
                .setCanUseWifiState(false).setCloseAppReceiver(true).setCanUseLocation(canUseLocation)
                .setExtDefine(desc).builder()
            // The cast requires the passed context to be the Application instance.
            YFAdsManager.getInstance().init(applicationContext as Application, config)
            initWebView(applicationContext)
        }
    }

    /**
     * Before a successful init, the value is neither applied nor stored.
     */
    fun setLimitPersonal2(it: Boolean) {
        if (YFAdsManager.getInstance().isInitSuc) {
            YFAdsManager.getInstance().yfAdsConfig.setLimitPersonal(it)
            DebugLog2.logTagged(TAG, "setLimitPersonal: $it")
        }
    }
}
