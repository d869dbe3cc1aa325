/*
 * Lazily creates one shared instance on the first getInstance call and returns that same object
 * afterwards; synchronized against concurrent first calls.
 */
package com.iap.googleinapp.purchasefile;

import android.content.Context;

/**
 * The purchase log's file, one per app.
 */
public class LemonGamePurchaseLogSaveToFile {
	private static LemonGamePurchaseLogSaveToFile instance;

	public static synchronized LemonGamePurchaseLogSaveToFile getInstance(Context context) {
		if (instance == null) {
			instance = new LemonGamePurchaseLogSaveToFile();
		}
		return instance;
	}
}
