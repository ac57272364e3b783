// Stand-in for the Huawei HMS Ads SDK: AdParam, the request parameters of a load (none are read).
package com.huawei.hms.ads;

public class AdParam {
    AdParam() {
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
