package com.zenrelin.opendoor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings (community, user, open-door model), kept in the shared preferences
 * "ZenreLinSettings". get answers null for a key never saved.
 */
public class SettingsStore {
    private static final String PREFS_NAME = "ZenreLinSettings";
    private static SettingsStore instance;

    private final SharedPreferences preferences;

    private SettingsStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    /** Lets go of the shared instance; the next getInstance makes a new one. */
    public void close() {
        synchronized (SettingsStore.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
