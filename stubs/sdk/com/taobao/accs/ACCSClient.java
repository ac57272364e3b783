package com.taobao.accs;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Taobao ACCS's ACCSClient: keeps the client configurations by tag (no connection
 * is made); TaobaoRegister picks one by its tag.
 */
public class ACCSClient {

    private static final Map<String, AccsClientConfig> configs = new ConcurrentHashMap<>();

    public static void init(Context context, AccsClientConfig config) {
        configs.put(config.getTag(), config);
    }

    public static AccsClientConfig getConfig(String tag) {
        return configs.get(tag);
    }
}
