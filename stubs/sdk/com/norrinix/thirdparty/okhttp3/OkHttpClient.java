// Stand-in for the Norrinix/Reaper ads SDK's bundled OkHttp (com.norrinix.thirdparty.okhttp3):
// OkHttpClient, only its settings (the stand-in SDK makes no requests).
package com.norrinix.thirdparty.okhttp3;

import java.util.concurrent.TimeUnit;

public class OkHttpClient {
    private final long connectTimeoutMillis;
    private final boolean retryOnConnectionFailure;

    OkHttpClient(Builder builder) {
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
    }

    public static class Builder {
        private long connectTimeoutMillis = 10000;
        private boolean retryOnConnectionFailure = true;

        /**
         * Unlike OkHttp, which throws IllegalArgumentException for a negative timeout, this stub
         * stores any value without a check.
         */
        public Builder connectTimeout(long timeout, TimeUnit unit) {
            this.connectTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retry) {
            this.retryOnConnectionFailure = retry;
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(this);
        }
    }
}
