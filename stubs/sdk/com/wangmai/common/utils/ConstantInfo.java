// Stand-in for the Wangmai ads SDK: ConstantInfo, the SDK's app token and key (from WMAdSdk init),
// its server bases, and the settings its remote config sets (Config). The server bases default to
// the system properties wangmai.api_url and wangmai.track_url (else a .invalid host: the stand-in
// makes no request anyway).
package com.wangmai.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ConstantInfo {
    private static String appToken = "";
    private static String appKey = "";
    private static String realNameUrl = System.getProperty("wangmai.api_url", "https://api.wangmai.invalid/");
    private static String trackHostUrl = System.getProperty("wangmai.track_url", "https://track.wangmai.invalid/");

    private ConstantInfo() {
    }

    public static void setAppTokenAndKey(String token, String key) {
        appToken = token == null ? "" : token;
        appKey = key == null ? "" : key;
    }

    public static String getAppToken() {
        return appToken;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getRealNameUrl() {
        return realNameUrl;
    }

    public static String getTrackHostUrl() {
        return trackHostUrl;
    }

    public static void updateRealNameUrl(String url) {
        realNameUrl = withSlash(url);
    }

    public static void updateTrackHostUrl(String url) {
        trackHostUrl = withSlash(url);
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public static final class Config {
        public static List<String> filterMaterialIdList = new ArrayList<>();
        public static List<String> filterMaterialKeyWorldList = new ArrayList<>();
        public static String adLogoUrl;
        public static String adTextLogoUrl;
        public static double trackEventRatio;
        public static final List<String> quickAppSchemes = new ArrayList<>();
        public static Map<String, String> schemeMap;
        public static int appWakeupCheckDuration;
        private static boolean enableStrictInterceptQuickApp;

        private Config() {
        }

        public static void setEnableStrictInterceptQuickApp(boolean enable) {
            enableStrictInterceptQuickApp = enable;
        }
    }
}
