/*
 * Logs at info level, and a null msg prints as "null" through String.valueOf.
 */
package com.talsaren.android.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class TalsaRenLogUtil {
	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
