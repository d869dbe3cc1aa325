package com.talsaren.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The day counter of init: saved strings, and how a saved time stands to today.
 */
public class TimeSherUtils {
	private static final String PREFS = "TimeSherUtils";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}

	/**
	 * @return "今天" for a time today, "昨天" for yesterday, "明天" for tomorrow and "错误" for any
	 * other day
	 */
	public static String descriptiveData(long millis) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		Calendar day = Calendar.getInstance();
		if (sameDay(then, day)) {
			return "今天";
		}
		day.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(then, day)) {
			return "昨天";
		}
		day.add(Calendar.DAY_OF_YEAR, 2);
		if (sameDay(then, day)) {
			return "明天";
		}
		return "错误";
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
