/*
 * Logs debug lines under one fixed tag and shows short toasts on the activity that ActivityTool
 * holds, which must be set first.
 */
package com.pelnolio.utils.tools;

import android.util.Log;
import android.widget.Toast;

import com.pelnolio.utils.platform.ActivityTool;

/**
 * Log and toast helpers.
 */
public class Print {
	private static final String TAG = "PelnoLio";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void showToast(String msg) {
		Toast.makeText(ActivityTool.getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
