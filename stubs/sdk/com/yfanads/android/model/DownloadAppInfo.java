// Stand-in for the YiFan ads SDK: DownloadAppInfo, the compliance facts of an app a download ad offers.
package com.yfanads.android.model;

/**
 * Holds six strings, set once in the constructor, describing an app that a download ad offers;
 * each getter returns its field as given, including null.
 */
public class DownloadAppInfo {
    private final String appName;
    private final String versionCode;
    private final String developerName;
    private final String functionLink;
    private final String appPermissionLink;
    private final String appPrivacyLink;

    public DownloadAppInfo(String appName, String versionCode, String developerName, String functionLink,
                           String appPermissionLink, String appPrivacyLink) {
        this.appName = appName;
        this.versionCode = versionCode;
        this.developerName = developerName;
        this.functionLink = functionLink;
        this.appPermissionLink = appPermissionLink;
        this.appPrivacyLink = appPrivacyLink;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getFunctionLink() {
        return functionLink;
    }

    public String getAppPermissionLink() {
        return appPermissionLink;
    }

    public String getAppPrivacyLink() {
        return appPrivacyLink;
    }
}
