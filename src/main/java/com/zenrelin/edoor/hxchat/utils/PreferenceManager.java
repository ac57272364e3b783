/*
 * Keeps the chat's SharedPreferences file and the signed-in user's name in it. init builds the
 * single instance, and getInstance only returns it, so getInstance gives null until init has run.
 */
package com.zenrelin.edoor.hxchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat's own preferences ("saveInfo"): the name of the user signed in to the chat.
 * DemoHelper.init calls init once, before any getInstance.
 */
public class PreferenceManager {

	public static final String PREFERENCE_NAME = "saveInfo";
	private static final String SHARED_KEY_CURRENTUSER_USERNAME = "SHARED_KEY_CURRENTUSER_USERNAME";

	private static PreferenceManager mPreferenceManager;
	private final SharedPreferences mSharedPreferences;

	private PreferenceManager(Context context) {
		mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		if (mPreferenceManager == null) {
			// The application context keeps no activity alive in the static instance. Later init
			// calls change nothing.
			mPreferenceManager = new PreferenceManager(context.getApplicationContext());
		}
	}

	public static synchronized PreferenceManager getInstance() {
		return mPreferenceManager;
	}

	public void setCurrentUserName(String username) {
		// commit writes synchronously before it returns.
		mSharedPreferences.edit().putString(SHARED_KEY_CURRENTUSER_USERNAME, username).commit();
	}

	public String getCurrentUsername() {
		return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_USERNAME, null);
	}
}
