/*
 * Keeps one boolean per user id in a private preferences file.
 */
package com.quavoto.useragree;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which users agreed to the terms.
 */
public class TalsaRenUserAgreeSharedPreferences {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("TalsaRenUserAgree", Context.MODE_PRIVATE);
	}

	public static boolean TalsaRenUserAgreeGetBool(Context context, String userId) {
		// Users never stored read as not agreed.
		return prefs(context).getBoolean(userId, false);
	}

	public static void TalsaRenUserAgreeSetBool(Context context, String userId, boolean agreed) {
		// commit writes synchronously, so a read right after sees the new value.
		prefs(context).edit().putBoolean(userId, agreed).commit();
	}
}
