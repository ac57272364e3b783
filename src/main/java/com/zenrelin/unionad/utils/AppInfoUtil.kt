package com.zenrelin.unionad.utils

import android.content.Context

/**
 * 应用与设备信息 for the ad server's public parameters and the landing-page actions; the work is
 * DeviceUtil's.
 */
object AppInfoUtil {

    /** 设备标识 (ANDROID_ID) */
    fun getDeviceId(): String = DeviceUtil.getAndroidId()

    /** 平台标识 (qplatform), 0 安卓 */
    fun getDefaultId(): String = DeviceUtil.getPlatform()

    /** 渠道 (qchannel) */
    fun getAppId(): String = DeviceUtil.getApkChannelName()

    /** app versionCode (qversioncode) */
    fun getVersionCode(): Long = DeviceUtil.getAppVersionCode()

    /** 广告SDK版本 (qsdkversioncode) */
    fun getDefaultDelay(): Long = DeviceUtil.getSdkVersionCode()

    fun isAppInstalled(packageName: String?): Boolean = DeviceUtil.isAppInstalled(packageName)

    fun launchApp(context: Context, packageName: String?) = DeviceUtil.launchApp(context, packageName)

    fun openMarket(context: Context, packageName: String?) = DeviceUtil.gotoMarket(context, packageName)

    /** 启动URI, 成功交给系统时返回 true */
    fun openUri(context: Context, uri: String?): Boolean = DeviceUtil.launchScheme(context, uri)

    /** 拉起微信小程序 */
    fun launchMiniProgram(context: Context, userName: String, path: String) =
        DeviceUtil.openWxMiniProgram(context, userName, path)
}
