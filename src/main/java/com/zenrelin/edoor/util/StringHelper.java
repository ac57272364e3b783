package com.zenrelin.edoor.util;

/**
 * Text checks and conversions used across the native UI.
 */
public class StringHelper {

	/**
	 * True for null, for text of spaces, tabs and line breaks only, and for the text "null" (what
	 * "" + a null value gives). The app resets flags to " " and tests them with this.
	 */
	public static boolean isEmpty(String input) {
		if (input == null) {
			return true;
		}
		String text = input.trim();
		return text.length() == 0 || "null".equals(text);
	}

	public static boolean notEmpty(String input) {
		return !isEmpty(input);
	}

	/** "true" in any case gives true; anything else, null included, false. */
	public static boolean toBool(String input) {
		return input != null && Boolean.parseBoolean(input.trim());
	}

	/** The whole number in input, or 0 when there is none. */
	public static int parseInt(String input) {
		return toInt(input, 0);
	}

	/** The whole number in input, or 0 when there is none. */
	public static int toInt(String input) {
		return toInt(input, 0);
	}

	private static int toInt(String input, int defValue) {
		if (isEmpty(input)) {
			return defValue;
		}
		try {
			return Integer.parseInt(input.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/** The whole number in input, or 0 when there is none. */
	public static long toLong(String input) {
		if (isEmpty(input)) {
			return 0;
		}
		try {
			return Long.parseLong(input.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
