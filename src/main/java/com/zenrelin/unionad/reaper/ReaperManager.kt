/*
 * Gives the app one shared entry point for starting the Reaper ad SDK. initSdk turns off two data
 * permissions, initializes the SDK, and then gives WebView a data directory for the current
 * process. On Android P and later, each process needs its own directory.
 */
package com.zenrelin.unionad.reaper

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import com.norrinix.loader.ReaperAdSDK
import com.norrinix.loader.ReaperCustomController
import kotlin.LazyThreadSafetyMode

class ReaperManager private constructor() {

    companion object {
        @JvmStatic
        val instance: ReaperManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ReaperManager()
        }
    }

    fun initSdk(applicationContext: Context, appId: String, appKey: String) {
        //关闭WIFI状态权限
        ReaperCustomController.setCanUseWifiState(false)
        //关闭安装列表权限
        ReaperCustomController.setCanUseAppList(false)
        ReaperAdSDK.init(applicationContext , appId, appKey)
        fixWebView(applicationContext)
    }



    private fun fixWebView(context: Context) {
        // setDataDirectorySuffix only exists from API 28, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val processName = getProcessName(context)
                var suffix = context.packageName + Process.myPid()
                if (!TextUtils.isEmpty(processName)) {
                    // A known process name is used as the suffix. When the name can't be found,
                    // the fallback is the package name plus the pid, for example "com.app" + 1234
                    // gives "com.app1234".
                    suffix = processName!!
                }
                // A secondary process, such as "com.app:remote", gets its own suffix. The main
                // process, whose name equals the package, uses the package name. A null name also
                // takes the suffix branch.
                if (context.packageName != processName) {
                    WebView.setDataDirectorySuffix(suffix)
                } else {
                    WebView.setDataDirectorySuffix(context.packageName)
                }
            } catch (e: Exception) {
                // Any exception here is only logged, such as the one thrown when the suffix is set
                // too late in a process, so SDK setup still finishes.
                e.printStackTrace()
            }
        }
    }

    /**
     * Looks for the running process whose pid matches this one. Returns null when the context is
     * null or no entry matches.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = am.runningAppProcesses
        for (procInfo in runningApps) {
            if (procInfo.pid == Process.myPid()) {
                return procInfo.processName
            }
        }
        return null
    }
}
