/*
 * Lazily creates one shared instance on the first getInstance call and returns that same object
 * afterwards; synchronized against concurrent first calls.
 */
package com.iap.googleinapp.purchasefile;

import android.content.Context;

/**
 * The purchase log's manager, one per app.
 */
public class LemonGamePurchaseLogManager {
	private static LemonGamePurchaseLogManager instance;

	public static synchronized LemonGamePurchaseLogManager getInstance(Context context) {
		if (instance == null) {
			instance = new LemonGamePurchaseLogManager();
		}
		return instance;
	}
}
