// Stand-in for the Wangmai ads SDK: SdkMediationAppResp, the mediation config reply (filled by Gson).
package com.wangmai.common.bean;

import java.util.List;

public class SdkMediationAppResp {
    private int code;
    private App app;
    private List<String> bundle;

    public int getCode() {
        return code;
    }

    public App getApp() {
        return app;
    }

    public List<String> getBundle() {
        return bundle;
    }

    public static class App {
        private int checkInstalledAppOnOff;
        private int checkInstalledAppDuration;

        public int getCheckInstalledAppOnOff() {
            return checkInstalledAppOnOff;
        }

        public int getCheckInstalledAppDuration() {
            return checkInstalledAppDuration;
        }
    }
}
