/*
 * Null-safe emptiness checks; a string of only spaces counts as not empty.
 */
package com.zenrelin.opendoor.util;

public class StringUtils {

    /** True for null and for "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
