// Stand-in for the Wangmai ads SDK: AppConfigUtil, keeps the last remote app config, stored as JSON.
package com.wangmai.common.utils;

import android.content.Context;

import com.wangmai.common.bean.AppConfigRespBean;

public final class AppConfigUtil {
    private static final AppConfigUtil INSTANCE = new AppConfigUtil();

    private AppConfigUtil() {
    }

    public static AppConfigUtil getInstance() {
        return INSTANCE;
    }

    public void saveAppConfig(Context context, AppConfigRespBean config) {
        SharedPreferencesHelper.getInstance(context).savePreferencesString("app_config",
                GsonUtils.getInstance().toJson(config));
    }
}
