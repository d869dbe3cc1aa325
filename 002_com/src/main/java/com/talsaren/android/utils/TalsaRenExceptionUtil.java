package com.talsaren.android.utils;

import android.util.Log;

/**
 * Logs an exception the SDK carries on from.
 */
public class TalsaRenExceptionUtil {
	public static void handle(Exception e) {
		Log.w("TalsaRen", "exception", e);
	}
}
