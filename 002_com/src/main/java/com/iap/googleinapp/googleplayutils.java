package com.iap.googleinapp;

import android.content.Context;

/**
 * Google Play's setup: the package the purchases are reported for.
 */
public class googleplayutils {
	private static googleplayutils instance;
	String packageName;

	public static synchronized googleplayutils getInstance() {
		if (instance == null) {
			instance = new googleplayutils();
		}
		return instance;
	}

	public void googlePlayUtilsInit(Context context) {
		packageName = context.getPackageName();
	}
}
