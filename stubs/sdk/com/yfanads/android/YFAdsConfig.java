// Stand-in for the YiFan ads SDK (com.yfanads.android): YFAdsConfig, the SDK's settings, built by
// YFAdsConfigBuilder.
package com.yfanads.android;

import java.util.Map;

public class YFAdsConfig {
    private final String appId;
    private final boolean canUseAppList;
    private final boolean canUseAndroidId;
    private final boolean canUsePhoneState;
    private final boolean canUseWifiState;
    private final boolean canUseLocation;
    private final boolean closeAppReceiver;
    private final Map<String, Object> extDefine;
    private boolean limitPersonal;

    YFAdsConfig(YFAdsConfigBuilder b) {
        appId = b.appId;
        canUseAppList = b.canUseAppList;
        canUseAndroidId = b.canUseAndroidId;
        canUsePhoneState = b.canUsePhoneState;
        canUseWifiState = b.canUseWifiState;
        canUseLocation = b.canUseLocation;
        closeAppReceiver = b.closeAppReceiver;
        extDefine = b.extDefine;
    }

    String getAppId() {
        return appId;
    }

    /** Personalised ads off: the stand-in's placeholders say so. */
    public void setLimitPersonal(boolean limit) {
        this.limitPersonal = limit;
    }

    public boolean isLimitPersonal() {
        return limitPersonal;
    }

    public static class YFAdsConfigBuilder {
        private final String appId;
        private boolean canUseAppList = true;
        private boolean canUseAndroidId = true;
        private boolean canUsePhoneState = true;
        private boolean canUseWifiState = true;
        private boolean canUseLocation = true;
        private boolean closeAppReceiver;
        private Map<String, Object> extDefine;

        public YFAdsConfigBuilder(String appId) {
            this.appId = appId;
        }

        public YFAdsConfigBuilder setCanUseAppList(boolean can) {
            canUseAppList = can;
            return this;
        }

        public YFAdsConfigBuilder setCanUseAndroidId(boolean can) {
            canUseAndroidId = can;
            return this;
        }

        public YFAdsConfigBuilder setCanUsePhoneState(boolean can) {
            canUsePhoneState = can;
            return this;
        }

        public YFAdsConfigBuilder setCanUseWifiState(boolean can) {
            canUseWifiState = can;
            return this;
        }

        public YFAdsConfigBuilder setCloseAppReceiver(boolean close) {
            closeAppReceiver = close;
            return this;
        }

        public YFAdsConfigBuilder setCanUseLocation(boolean can) {
            canUseLocation = can;
            return this;
        }

        public YFAdsConfigBuilder setExtDefine(Map<String, Object> ext) {
            extDefine = ext;
            return this;
        }

        public YFAdsConfig builder() {
            return new YFAdsConfig(this);
        }
    }
}
