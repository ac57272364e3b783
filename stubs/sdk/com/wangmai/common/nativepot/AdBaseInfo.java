// Stand-in for the Wangmai ads SDK: AdBaseInfo, what a native ad is. The stand-in's ads are HTML
// material (NativeWMResponse.buildHtmlView shows the placeholder) that open a page.
package com.wangmai.common.nativepot;

import java.util.Collections;
import java.util.List;

public class AdBaseInfo {
    public enum InteractionType {
        BROWSER, DOWNLOAD
    }

    public enum MaterialType {
        NORMAL, VIDEO, HTML
    }

    private final String title;
    private final String desc;

    AdBaseInfo(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public InteractionType getInteractionType() {
        return InteractionType.BROWSER;
    }

    public MaterialType getMaterialType() {
        return MaterialType.HTML;
    }

    /** Set for download ads only. */
    public WMDownloadAppInfo getDownloadAppInfo() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    /** The compliance facts of the app a download ad offers. */
    public static class WMDownloadAppInfo {
        private final String appName;
        private final String appVersion;
        private final String appDeveloper;
        private final String privacyUrl;
        private final String appDescUrl;
        private final String appDescContent;
        private final String permissionUrl;
        private final List<WMPermission> permissionList;

        WMDownloadAppInfo(String appName, String appVersion, String appDeveloper, String privacyUrl, String appDescUrl,
                          String appDescContent, String permissionUrl, List<WMPermission> permissionList) {
            this.appName = appName;
            this.appVersion = appVersion;
            this.appDeveloper = appDeveloper;
            this.privacyUrl = privacyUrl;
            this.appDescUrl = appDescUrl;
            this.appDescContent = appDescContent;
            this.permissionUrl = permissionUrl;
            this.permissionList = permissionList;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppDeveloper() {
            return appDeveloper;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public String getAppDescUrl() {
            return appDescUrl;
        }

        public String getAppDescContent() {
            return appDescContent;
        }

        public String getPermissionUrl() {
            return permissionUrl;
        }

        public List<WMPermission> getPermissionList() {
            return permissionList;
        }
    }
}
