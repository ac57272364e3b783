/*
 * Starts the app's third-party SDKs in two stages, and most of them are gated by a stored
 * privacy-agreement preference. preInitSdk sets up the common and ad SDKs, then pre-initialises
 * Umeng if the user has agreed. initSdk runs the full sequence and records in applicationHasInit
 * that it got past the gate. initSdkInFlutter, called with the main activity, reruns initSdk only
 * if that flag is still false, then registers push, which needs an Activity.
 */
package com.zenrelin.edoor.manager

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import com.zenrelin.common.ZenrelinCommonSdk
import com.zenrelin.common.debug.DebugUtil
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.edoor.MainApplication
import com.zenrelin.edoor.alibc.AlibcSdkManager
import com.zenrelin.edoor.flutter.qiniu.QAuthTool
import com.zenrelin.edoor.push.huawei.HuaweiMessageUtil
import com.zenrelin.edoor.push.umeng.UmengMessageUtil
import com.zenrelin.edoor.push.umeng.UmengNotificationService
import com.zenrelin.edoor.utils.MetaDataUtil
import com.zenrelin.edoor.utils.SpUtil
import com.zenrelin.umeng_sdk.UmengSdkManager
import com.zenrelin.umeng_sdk.UmengSdkPlugin
import com.zenrelin.umeng_sdk.common.DeviceChannelAppConst
import com.zenrelin.umeng_sdk.pay.WxPayConfig
import com.zenrelin.unionad.ZenrelinUnionAdSdk
import com.zenrelin.unionad.reaper.ReaperSdkOption
import com.zenrelin.unionad.yifan.YiFanSdkManager
import com.umeng.message.api.UPushRegisterCallback

object SdkInitManager {

    /**
     * Stays false while the user has not agreed, so a later initSdkInFlutter call gets another
     * chance to run initSdk.
     */
    private var applicationHasInit = false

    // Give each process its own WebView data directory
    private fun fixWebView(context: Context) {
        // WebView.setDataDirectorySuffix exists only from API 28, so older devices skip this step
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(context)
            val packageName = context.packageName
            // Fallback used when the process name cannot be found, for example package "com.a"
            // with pid 1234 gives "com.a1234".
            var processSuffix = packageName + Process.myPid()
            if (!TextUtils.isEmpty(processName)) {
                processSuffix = processName!!
            }
            // The main process uses the package name; any other process, such as "com.a:push",
            // uses its full process name, and a null process name falls through to the pid-based
            // fallback.
            if (packageName != processName) {
                // The suffix can only be set before WebView is first loaded in the process; a
                // later call throws, which is caught and logged here.
                try {
                    WebView.setDataDirectorySuffix(processSuffix)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    WebView.setDataDirectorySuffix(packageName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun getProcessName(context: Context?): String? {
        if (context == null) {
            return null
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Returns null when no running process matches this pid.
        return manager.runningAppProcesses
            .firstOrNull { it.pid == Process.myPid() }
            ?.processName
    }

    private fun initAd() {
        ZenrelinUnionAdSdk.instance.iniQadxSdk("WECHAT_APP_ID_PLACEHOLDER")
        ZenrelinUnionAdSdk.instance.initHuaweiAdsSdk()
        val reaperSdkOption = ReaperSdkOption("REAPER_APP_ID_PLACEHOLDER", "REAPER_APP_KEY_PLACEHOLDER")
        ZenrelinUnionAdSdk.instance.initReaperSdk(reaperSdkOption)
        ZenrelinUnionAdSdk.instance.initBeiZiSdk("BEIZI_APP_ID_PLACEHOLDER")
        // Throws if the ad SDK has no applicationContext yet, so the ad SDK must already have been
        // initialised with a context.
        YiFanSdkManager.instance.initSdk(ZenrelinUnionAdSdk.instance.applicationContext!!, "YIFAN_APP_ID_PLACEHOLDER", "YIFAN_APP_KEY_PLACEHOLDER")
    }

    private fun initAlibcTradeSDK(application: Application) {
        AlibcSdkManager.instance.initAlibcTradeSDK(application)
    }

    private fun initPush(activity: Activity) {
        // Huawei devices fetch a token through the Huawei helper; all other devices register with
        // Umeng push and the Xiaomi and OPPO vendor channels.
        if (HuaweiMessageUtil.isHuaweiMobile()) {
            HuaweiMessageUtil.getToken(activity)
        } else {
            UmengSdkManager
                .initPush(
                    activity.applicationContext,
                    "UMENG_APP_KEY_PLACEHOLDER",
                    "UMENG_MESSAGE_SECRET_PLACEHOLDER",
                    object : UPushRegisterCallback {
                        override fun onSuccess(deviceToken: String?) {
                            LogUtil.v("注册成功：deviceToken：---> $deviceToken")
                            // The token is only forwarded here; a failed registration is just
                            // logged and nothing retries it.
                            UmengMessageUtil.updateToken(deviceToken)
                        }

                        override fun onFailure(s: String?, s1: String?) {
                            LogUtil.v("注册失败：deviceToken：---> s:$s,s1:$s1")
                        }
                    })
            val deviceChannelAppConst = DeviceChannelAppConst()
            deviceChannelAppConst.miId = "MI_APP_ID_PLACEHOLDER"
            deviceChannelAppConst.miKey = "MI_APP_KEY_PLACEHOLDER"
            deviceChannelAppConst.oppoKey = "OPPO_APP_KEY_PLACEHOLDER"
            deviceChannelAppConst.oppoSecret = "OPPO_APP_SECRET_PLACEHOLDER"
            UmengSdkManager
                .registerPushDeviceChannel(
                    activity.applicationContext, UmengNotificationService::class.java,
                    deviceChannelAppConst
                )
        }
    }

    private fun initQAuth(context: Context) {
        QAuthTool.initQAuth(context)
    }

    private fun initZenrelinSdk(context: Context) {
        ZenrelinCommonSdk.instance.init(context)
        ZenrelinUnionAdSdk.instance.init(context, MetaDataUtil.getApkChannelName())
        DebugUtil.setBetaState(false)
    }

    private fun initUmeng(context: Context) {
        UmengSdkManager.initUmeng(
            context, "UMENG_APP_KEY_PLACEHOLDER", MetaDataUtil.getApkChannelName(),
            "UMENG_MESSAGE_SECRET_PLACEHOLDER"
        )
        UmengSdkManager.initWxShare(
            "WECHAT_APP_ID_PLACEHOLDER",
            "WECHAT_APP_SECRET_PLACEHOLDER",
            "com.zenrelin.edoor.fileprovider"
        )
    }

    private fun preInitUmeng(context: Context) {
        // Returns without doing anything until the user has agreed, so initSdk and preInitSdk can
        // both call this safely before agreement.
        if (!SpUtil.getPreference("flutter.has_agree_privacy_policy", false, true)) {
            return
        }
        UmengSdkManager.preInitUmeng(
            context,
            "UMENG_APP_KEY_PLACEHOLDER",
            "UMENG_MESSAGE_SECRET_PLACEHOLDER",
            MetaDataUtil.getApkChannelName(),
            DebugUtil.getIS_BETA()
        )
        UmengSdkManager
            .initPushInSubprocess(
                context,
                "UMENG_APP_KEY_PLACEHOLDER",
                MetaDataUtil.getApkChannelName(),
                "UMENG_MESSAGE_SECRET_PLACEHOLDER"
            )
        // Runs after the Umeng pre-init and the subprocess push setup, as the last Umeng step
        // here.
        UmengSdkPlugin.initUmengSdkPlugin(WxPayConfig("WECHAT_APP_ID_PLACEHOLDER"))
    }

    fun initSdk(applicationContext: Context) {
        if (!SpUtil.getPreference("flutter.has_agree_privacy_policy", false, true)) {
            return
        }
        // Set before the init steps run, so an exception in a later step still leaves the flag
        // true and initSdkInFlutter will not repeat initSdk.
        applicationHasInit = true
        // Runs first, before any SDK below can load a WebView in this process.
        fixWebView(applicationContext)
        initAd()
        preInitUmeng(applicationContext)
        initUmeng(applicationContext)
        initQAuth(applicationContext)

        // Alibc and JD receive the Application from MainApplication rather than the context passed
        // in.
        initAlibcTradeSDK(MainApplication.getApplication())
        JdUnionSdkManager.instance.initJdUnionSDK(MainApplication.getApplication())
    }

    fun initSdkInFlutter(mainActivity: Activity) {
        if (!applicationHasInit) {
            initSdk(mainActivity.applicationContext)
        }
        // Runs on every call, whether or not initSdk passed its privacy check.
        initPush(mainActivity)
    }

    /**
     * Common and ad SDK setup here is not gated by the privacy preference; only the Umeng pre-init
     * inside preInitUmeng is.
     */
    fun preInitSdk(applicationContext: Context) {
        initZenrelinSdk(applicationContext)
        // initZenrelinSdk runs first so that the beta flag is already false when preInitUmeng reads
        // it.
        preInitUmeng(applicationContext)
    }
}
