package com.zenrelin.umeng_sdk.pay;

/**
 * 微信支付配置: the WeChat app id payments are made under.
 */
public class WxPayConfig {

    private final String appId;

    public WxPayConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
