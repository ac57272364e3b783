// Stand-in for the Huawei HMS Ads SDK: the stand-in's colour and label for its placeholder ads (no SDK API).
package com.huawei.hms.ads;

public final class HmsStandIn {
    public static final int COLOR = 0xFFCF0A2C;
    public static final String LABEL = "AD · HUAWEI";

    private HmsStandIn() {
    }
}
