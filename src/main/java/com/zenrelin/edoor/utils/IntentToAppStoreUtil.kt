package com.zenrelin.edoor.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri

import com.zenrelin.unionad.utils.LogUtil

object IntentToAppStoreUtil {

    private const val schemaUrl = "market://details?id="

    private const val HUAWEI_PACKAGE_NAME = "com.huawei.appmarket"

    private const val HUAWEI_BRAND = "HUAWEI"

    private const val HONOR_BRAND = "HONOR"

    private const val OPPO_PACKAGE_NAME = "com.oppo.market"

    private const val OPPO_BRAND = "OPPO"

    private const val VIVO_PACKAGE_NAME = "com.bbk.appstore"

    private const val VIVO_BRAND = "VIVO"

    private const val XIAOMI_PACKAGE_NAME = "com.xiaomi.market"

    private const val XIAOMI_BRAND = "XIAOMI"

    private const val REDMI_BRAND = "REDMI"

    private const val TENCENT_PACKAGE_NAME = "com.tencent.android.qqdownloader"

    /**
     * Matching is exact and case-sensitive against upper-case brands. Two pairs of brands share
     * one store package, and any other value falls back to the last package constant.
     */
    fun getBrandName(brandName: String): String {
        return if (brandName == HUAWEI_BRAND || brandName == HONOR_BRAND) {
            HUAWEI_PACKAGE_NAME
        } else if (brandName == OPPO_BRAND) {
            OPPO_PACKAGE_NAME
        } else if (brandName == VIVO_BRAND) {
            VIVO_PACKAGE_NAME
        } else if (brandName == XIAOMI_BRAND || brandName == REDMI_BRAND) {
            XIAOMI_PACKAGE_NAME
        } else {
            TENCENT_PACKAGE_NAME
        }
    }

    /**
     * description: 判断应用市场是否存在
     */
    fun isInstalled(packageName: String, context: Context): Boolean {
        // Empty names are rejected before PackageManager is asked.
        if (packageName == "" || packageName.isEmpty()) {
            return false
        }
        var installed = false
        var packageInfo: PackageInfo? = null
        try {
            // Throws NameNotFoundException for absent packages, which leaves packageInfo null so
            // the result is false.
            packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        } catch (ignored: PackageManager.NameNotFoundException) {
            //do noting
        }
        if (packageInfo != null) {
            //如果设备中存在该应用市场，就可以通过Intent启动应用市场的APP，跳转
            installed = true
        }
        return installed
    }

    /**
     * 跳转到指定应用市场点更新：
     */
    fun openMarket(context: Context?, packageName: String): String {
        var msg = "未找到应用市场!"
        try {
            val packageManager = context?.packageManager
            // NEW_TASK lets this start from a non-Activity context. packageName is the app to
            // show, not the store.
            val intent: Intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(schemaUrl + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val resolveInfo = packageManager?.queryIntentActivities(intent, 0)
            // Launches only when some activity handles the intent. Otherwise, or with a null
            // context, the not-found message is returned.
            if (resolveInfo?.isNotEmpty() == true) {
                context?.startActivity(intent);
                msg = "成功"
            }
        } catch (e: ActivityNotFoundException) {
            LogUtil.e("要跳转的应用市场不存在!");
            msg = "未找到应用市场!"
        } catch (e: Exception) {
            // Any other failure returns its message as the result.
            LogUtil.e("其他错误：${e.message}")
            msg = e.message ?: e.toString()
        }
        return msg
    }
}
