package com.zenrelin.edoor.utils

import android.content.pm.PackageManager
import com.zenrelin.edoor.MainApplication

/**
 * 读取清单 meta-data: the store channel (CHANNEL_NAME) and the build info (BUILD_INFO) the package
 * was built with. A missing entry reads as "".
 */
object MetaDataUtil {

    private const val KEY_CHANNEL_NAME = "CHANNEL_NAME"
    private const val KEY_BUILD_INFO = "BUILD_INFO"

    fun getApkChannelName(): String = getMetaData(KEY_CHANNEL_NAME)

    fun getApkBuildInfo(): String = getMetaData(KEY_BUILD_INFO)

    private fun getMetaData(key: String): String {
        val context = MainApplication.getApplicationContext()
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // A value aapt stored as a number (e.g. "1.0") is not a String in the bundle.
        return metaData?.get(key)?.toString() ?: ""
    }
}
