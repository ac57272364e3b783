// Stand-in for the Wangmai ads SDK: SharedPreferencesHelper, the SDK's stored strings.
package com.wangmai.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesHelper {
    private final SharedPreferences prefs;

    private SharedPreferencesHelper(Context context) {
        prefs = context.getSharedPreferences("wm_sdk", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance(Context context) {
        return new SharedPreferencesHelper(context);
    }

    public void savePreferencesString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getPreferencesString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
