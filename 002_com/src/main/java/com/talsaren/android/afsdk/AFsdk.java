/*
 * Passes each game event, by name and with its value map, straight to the AppsFlyer library's
 * shared instance.
 */
package com.talsaren.android.afsdk;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

/**
 * Game events to AppsFlyer.
 */
public class AFsdk {
	public static void AflongtuEvent(Context context, String eventName, Map<String, Object> values) {
		AppsFlyerLib.getInstance().logEvent(context, eventName, values);
	}
}
