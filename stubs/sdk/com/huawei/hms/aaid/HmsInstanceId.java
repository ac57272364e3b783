package com.huawei.hms.aaid;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for HMS's HmsInstanceId: the push token of this app, made from the package name and
 * a random UUID on the first getToken and kept for the process until deleteToken.
 */
public class HmsInstanceId {

    private static String token;

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) {
        synchronized (HmsInstanceId.class) {
            if (token == null) {
                token = Integer.toHexString(context.getPackageName().hashCode())
                        + UUID.randomUUID().toString().replace("-", "");
            }
            return token;
        }
    }

    public void deleteToken(String appId, String scope) {
        synchronized (HmsInstanceId.class) {
            token = null;
        }
    }
}
