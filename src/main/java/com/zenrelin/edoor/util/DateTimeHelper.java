package com.zenrelin.edoor.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current date and time as text, in the device's time zone.
 */
public class DateTimeHelper {

	/** e.g. "2016-03-29" */
	public static String getCurrentDate() {
		return getCurrentTime("yyyy-MM-dd");
	}

	/** e.g. "2016-03-29 12:30:05" */
	public static String getCurrentDateAndTime() {
		return getCurrentTime("yyyy-MM-dd HH:mm:ss");
	}

	/** The current time in the given SimpleDateFormat pattern. */
	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}
}
