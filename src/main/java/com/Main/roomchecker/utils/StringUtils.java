/*
 * Capitalises the first character of a string; null and empty strings come back unchanged.
 */
package com.Main.roomchecker.utils;

public class StringUtils {

	public static String firstLetterToUpperCase(String text) {
		if (text == null || text.length() == 0) {
			return text;
		}
		// Uses the default locale, and only the first char is changed.
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}
}
