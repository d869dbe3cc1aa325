package com.pelnolio.utils.platform;

import android.app.Activity;

/**
 * Holds the game's activity for the modules.
 */
public class ActivityTool {
	private static Activity activity;

	public static void setActivity(Activity act) {
		activity = act;
	}

	public static Activity getActivity() {
		return activity;
	}
}
