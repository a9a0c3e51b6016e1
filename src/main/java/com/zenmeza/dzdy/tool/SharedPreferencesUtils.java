package com.zenmeza.dzdy.tool;

import android.content.Context;

/** Values kept per item, such as "1" under a post the user has liked. */
public class SharedPreferencesUtils {

	private static final String NAME = "config";

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
