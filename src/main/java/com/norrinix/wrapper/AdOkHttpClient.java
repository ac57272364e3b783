/*
 * Builds one shared OkHttpClient when the enum constant first initializes, with a millisecond
 * connect timeout and retry on connection failure, and hands it to callers.
 */
package com.norrinix.wrapper;

import com.norrinix.b3_2;
import com.norrinix.thirdparty.okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public enum AdOkHttpClient {
    INSTANCE;

    /**
     * Public and non-final, so callers can replace it and the getter then returns the new client.
     */
    public OkHttpClient mClient;

    AdOkHttpClient() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(b3_2.o0, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }
}
