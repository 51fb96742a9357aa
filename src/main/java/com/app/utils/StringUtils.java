/*
 * Null-safe emptiness checks. isNullOrEmpty also counts whitespace-only strings such as "  " as
 * empty.
 */
package com.app.utils;

public class StringUtils {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
