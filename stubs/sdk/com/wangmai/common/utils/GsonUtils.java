// Stand-in for the Wangmai ads SDK: GsonUtils, the SDK's shared Gson.
package com.wangmai.common.utils;

import com.google.gson.Gson;

public final class GsonUtils {
    private static final GsonUtils INSTANCE = new GsonUtils();
    private final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static GsonUtils getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object o) {
        return gson.toJson(o);
    }
}
