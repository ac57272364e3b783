// Stand-in for the YiFan ads SDK: YFAdsManager, the SDK's entry. init answers success for any app
// id that is not blank; the ads of the stand-in fail to load until it has.
package com.yfanads.android;

import android.app.Application;

public class YFAdsManager {
    private static final YFAdsManager INSTANCE = new YFAdsManager();

    private YFAdsConfig yfAdsConfig;
    private boolean initSuc;

    public static YFAdsManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, YFAdsConfig config) {
        this.yfAdsConfig = config;
        this.initSuc = config != null && config.getAppId() != null && !config.getAppId().trim().isEmpty();
    }

    public boolean isInitSuc() {
        return initSuc;
    }

    public YFAdsConfig getYfAdsConfig() {
        return yfAdsConfig;
    }
}
