/*
 * Reads and writes strings in the single preference file named by
 * AppSettings.ROOMCHECKER_PREF_NAME, which is opened private to the app. Both methods open it
 * again on each call, so they need a Context and keep no state.
 */
package com.Main.roomchecker.preference;

import android.content.Context;

import com.Main.roomchecker.constants.AppSettings;

/**
 * Values kept in the app's own preference file.
 */
public class AppSharedPreference {

	public static String getString(String key, String defaultValue, Context context) {
		// Returns defaultValue when the key has never been written.
		return context.getSharedPreferences(AppSettings.ROOMCHECKER_PREF_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void putString(String key, String value, Context context) {
		// commit writes to disk synchronously before it returns, so a getString called right after
		// this sees the new value.
		context.getSharedPreferences(AppSettings.ROOMCHECKER_PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
