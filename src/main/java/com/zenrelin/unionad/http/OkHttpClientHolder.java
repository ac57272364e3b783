package com.zenrelin.unionad.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One plain OkHttpClient for requests outside the ad server's Retrofit interface (the mini
 * program path of a landing page).
 */
public final class OkHttpClientHolder {
    private static final OkHttpClientHolder INSTANCE = new OkHttpClientHolder();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    private OkHttpClientHolder() {
    }

    public static OkHttpClientHolder getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
