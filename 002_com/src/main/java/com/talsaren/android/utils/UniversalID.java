/*
 * Reads the id from private preferences, where an empty value means none yet, so a random UUID is
 * made and committed before it is returned.
 */
package com.talsaren.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's device id: made once and kept.
 */
public class UniversalID {
	public static String getUniversalID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("UniversalID", Context.MODE_PRIVATE);
		String id = prefs.getString("udid", "");
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("udid", id).commit();
		}
		return id;
	}
}
