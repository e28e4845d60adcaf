/*
 * Shows short toasts; the second method first looks up localised text.
 */
package com.Main.roomchecker.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * Each call makes a new Toast using LENGTH_SHORT.
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the localization file's text for key, or defaultText.
	 */
	public static void showToastAccordingPropertyFile(Context context, String key, String defaultText) {
		showToast(context, Utils.getLanguageSpecificValue(context, key, defaultText));
	}
}
