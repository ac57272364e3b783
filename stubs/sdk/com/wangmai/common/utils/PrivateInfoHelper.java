// Stand-in for the Wangmai ads SDK: PrivateInfoHelper, the private data the remote config lets the
// SDK use, stored as JSON.
package com.wangmai.common.utils;

import android.content.Context;

public final class PrivateInfoHelper {
    private PrivateInfoHelper() {
    }

    public static void putPrivateInfo(Context context, BeanInfo info) {
        SharedPreferencesHelper.getInstance(context).savePreferencesString("private_info",
                GsonUtils.getInstance().toJson(info));
    }

    public static class BeanInfo {
        public boolean canUseLocation;
        public boolean canUsePhoneState;
        public boolean canUseAndroidId;
        public boolean canUseAppList;
    }
}
