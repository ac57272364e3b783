// Stand-in for the Wangmai ads SDK: AppConfigRespBean, the app config reply (filled by Gson).
package com.wangmai.common.bean;

public class AppConfigRespBean {
    private Nbr nbr;
    private Appconfig appConfig;
    private String realmName;
    private String trackHost;

    public Nbr getNbr() {
        return nbr;
    }

    public Appconfig getAppConfig() {
        return appConfig;
    }

    public String getRealmName() {
        return realmName;
    }

    public String getTrackHost() {
        return trackHost;
    }

    /** The reply's status: code 0 is success. */
    public static class Nbr {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
