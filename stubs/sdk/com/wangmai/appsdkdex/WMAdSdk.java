// Stand-in for the Wangmai ads SDK: WMAdSdk, the SDK's entry. init keeps the token and key and the
// application context, and answers onSuccess (posted); the ads load only after it.
package com.wangmai.appsdkdex;

import android.content.Context;

import com.wangmai.common.utils.ConstantInfo;

import standin.ads.StandInAds;

public class WMAdSdk {
    public interface IInitCallback {
        void onSuccess();

        void onFail(String msg);
    }

    private final Context context;
    private final Builder builder;

    private WMAdSdk(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    /**
     * Returns a fixed string here, where the real SDK reports its version.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    public void init(IInitCallback callback) {
        ConstantInfo.setAppTokenAndKey(builder.token, builder.key);
        WMDexAdHelper.init(context);
        StandInAds.post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }

    public static class Builder {
        private String token;
        private String key;
        /**
         * enablePersonalized, debug and enableSensor only store their flags here; nothing in this
         * stub reads them.
         */
        private boolean personalized = true;
        private boolean debug;
        private boolean sensor = true;

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setkey(String key) {
            this.key = key;
            return this;
        }

        public Builder enablePersonalized(boolean enable) {
            this.personalized = enable;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder enableSensor(boolean enable) {
            this.sensor = enable;
            return this;
        }

        public WMAdSdk build(Context context) {
            return new WMAdSdk(context, this);
        }
    }
}
