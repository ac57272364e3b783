package com.zenrelin.edoor.uploadpicture.util;

import android.content.Context;

/**
 * The application context for the picture screens; the publish forms set it before they open
 * the album or the gallery.
 */
public class Res {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
