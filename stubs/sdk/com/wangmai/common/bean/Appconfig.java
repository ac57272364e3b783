// Stand-in for the Wangmai ads SDK: Appconfig, the app's remote settings (filled by Gson).
package com.wangmai.common.bean;

import java.util.List;
import java.util.Map;

public class Appconfig {
    private AppPermissionConfig appPermissionConfig;
    private AppBlackConfig appBlackConfig;
    private String cornerLogo;
    private String cornerLogoAd;
    private double trackeventRatio;
    private int shieldFastappOnOff;
    private List<String> shieldFastappSensitiveWords;
    private CheckDPObj checkDPObj;

    public AppPermissionConfig getAppPermissionConfig() {
        return appPermissionConfig;
    }

    public AppBlackConfig getAppBlackConfig() {
        return appBlackConfig;
    }

    public String getCornerLogo() {
        return cornerLogo;
    }

    public String getCornerLogoAd() {
        return cornerLogoAd;
    }

    public double getTrackeventRatio() {
        return trackeventRatio;
    }

    public int getShieldFastappOnOff() {
        return shieldFastappOnOff;
    }

    public List<String> getShieldFastappSensitiveWords() {
        return shieldFastappSensitiveWords;
    }

    public CheckDPObj getCheckDPObj() {
        return checkDPObj;
    }

    /** Which private data the SDK may use. */
    public static class AppPermissionConfig {
        private boolean canUseLocation;
        private boolean canUsePhoneState;
        private boolean canUseAndroidId;
        private boolean canUseAppList;
    }

    /** The filters of ad material: sensitive words and the URL of the list of blocked creatives. */
    public static class AppBlackConfig {
        private List<String> sensitiveWord;
        private String creativeIdsUrl;

        public List<String> getSensitiveWord() {
            return sensitiveWord;
        }

        public String getCreativeIdsUrl() {
            return creativeIdsUrl;
        }
    }

    /** The deep-link schemes to check, and how long to wait for the app to wake. */
    public static class CheckDPObj {
        private Map<String, String> schemeMap;
        private int checkDuration;

        public Map<String, String> getSchemeMap() {
            return schemeMap;
        }

        public int getCheckDuration() {
            return checkDuration;
        }
    }
}
