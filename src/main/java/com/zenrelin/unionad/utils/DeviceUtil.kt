/*
 * Collects device and host-app facts for the ad SDK and opens other apps, app stores, URIs and
 * WeChat mini programs. Most lookups go through the application context held by
 * ZenrelinUnionAdSdk, so they return empty or default values until that context is set. Android
 * ID, version code and version name are read once and kept in private fields; later calls return
 * the stored value. Each launcher method checks its input first, adds FLAG_ACTIVITY_NEW_TASK and
 * catches start-up exceptions instead of throwing them.
 */
package com.zenrelin.unionad.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import com.zenrelin.unionad.ZenrelinUnionAdSdk
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.Locale

object DeviceUtil {
    /**
     * Cache fields: an empty string or 0 means "not loaded yet", so a lookup that fails or yields
     * the default is simply tried again on the next call.
     */
    private var mAppVersionName: String = ""
    private var mAppVersionCode: Long = 0
    private var mAndroidId: String = ""

    fun getSdkVersionCode(): Long {
        return 100L
    }

    /*
     * 获取Meta-Data属性
     * */
    private fun getMetaDataStr(key: String): String {
        // Returns an empty string when the key is blank, there is no context, the key is absent or
        // the package lookup throws.
        if (TextUtils.isEmpty(key))
            return ""
        var value = ""
        ZenrelinUnionAdSdk.getInstance().applicationContext?.let {
            try {
                val metaData = it.packageManager?.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA)?.metaData
                value = metaData?.getString(key) ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return value
    }

    /*获取手机厂商*/
    fun getManufacturer(): String = MobileDeviceUtil.getManufacturer()

    /*获取平台标识,0安卓*/
    fun getPlatform(): String {
        return "0"
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        // Reads the ID only while the cache is empty, so a device that reports no ID is queried
        // again on every call.
        if (TextUtils.isEmpty(mAndroidId)) {
            mAndroidId = ZenrelinUnionAdSdk.getInstance().applicationContext?.let {
                Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            } ?: ""
        }
        return mAndroidId
    }

    /*
    获取apk打包市场-渠道名称
    */
    fun getApkChannelName(): String {
        return ZenrelinUnionAdSdk.getInstance().appChannelName ?: ""
    }

    /**
     * 获取app versionCode
     */
    fun getAppVersionCode(): Long {
        // A real version code of 0 cannot be told apart from "not loaded", so such an app re-reads
        // its package info each time.
        if (mAppVersionCode == 0L) {
            ZenrelinUnionAdSdk.getInstance().applicationContext?.let {
                try {
                    val packageInfo = it.packageManager?.getPackageInfo(it.packageName, 0)
                    // From API 28 the long version code is used; older devices only have the int
                    // versionCode, which is widened to Long.
                    mAppVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        packageInfo?.longVersionCode ?: 0
                    } else {
                        packageInfo?.versionCode?.toLong() ?: 0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return mAppVersionCode
    }

    /**
     * 获取app versionName
     */
    fun getAppVersionName(): String {
        // If the lookup throws, the cache stays empty and the next call retries.
        if (TextUtils.isEmpty(mAppVersionName)) {
            ZenrelinUnionAdSdk.getInstance().applicationContext?.let {
                try {
                    mAppVersionName = it.packageManager.getPackageInfo(it.packageName, 0).versionName
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return mAppVersionName
    }

    /**
     * 调用应用市场
     */
    fun gotoMarket(context: Context, packageName: String?) {
        if (TextUtils.isEmpty(packageName)) {
            return
        }
        // The market scheme lets whichever store app handles it open the details page for the
        // given package id.
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK is needed because the caller may pass a non-Activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 判断应用是否安装
     */
    fun isAppInstalled(packageName: String?): Boolean {
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        // Checks for an exact package name match across the installed package list and stops at
        // the first match; with no context it returns false.
        val packageInfoList = ZenrelinUnionAdSdk.getInstance().applicationContext?.packageManager?.getInstalledPackages(0)
        packageInfoList?.forEach {
            if (packageName.equals(it.packageName)) {
                return true
            }
        }
        return false
    }

    /**
     * 判断手机类型
     */
    fun isPhoneType(checkPhoneType: String): Boolean {
        val model = Build.MANUFACTURER
        if (!TextUtils.isEmpty(model)) {
            // Compares both sides lowercased in the default locale, so "xiaomi" matches a
            // manufacturer of "Xiaomi"; any other difference gives false.
            return checkPhoneType.lowercase(Locale.getDefault()).equals(model!!.lowercase(Locale.getDefault()))
        }
        return false
    }

    /**
     * 应用内跳转
     */
    fun launchApp(context: Context, packageName: String?) {
        if (TextUtils.isEmpty(packageName)) {
            return
        }
        try {
            val packageManager = context.packageManager
            // getLaunchIntentForPackage gives the package's launcher entry, or null when it has
            // none.
            val resolveInfoIntent = packageManager.getLaunchIntentForPackage(packageName!!)
            resolveInfoIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(resolveInfoIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 应用内打开其他应用，启动URI
     */
    fun launchScheme(context: Context, url: String?): Boolean {
        // Returns true only when startActivity returns without throwing, for example when some app
        // handles the URI's scheme.
        if (TextUtils.isEmpty(url)) {
            return false
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 拉起微信小程序
     * @param userName   小程序原始id
     * @param path       自定义跳转path
     */
    fun openWxMiniProgram(mContext: Context, userName: String, path: String) {
        if (TextUtils.isEmpty(userName)) {
            return
        }
        // The WeChat app id must already be stored in preferences under this key; if it is
        // missing, nothing is sent.
        val wechatAppId = SpUtil.getPreference("sp_wechat_app_id", "")
        if (TextUtils.isEmpty(wechatAppId)) {
            return
        }
        try {
            val api = WXAPIFactory.createWXAPI(mContext, wechatAppId)
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName // 填小程序原始id
            req.path = path         // 拉起小程序页面的可带参路径
            // Always opens the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
