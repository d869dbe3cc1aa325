/*
 * Parses the login data and, when the account is not activated, opens the registration-code check
 * on the main thread.
 */
package com.quavoto.regcode;

import android.os.Handler;
import android.os.Looper;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;

import org.json.JSONObject;

/**
 * Opens the activation-code popup for a logged-in account that is not activated.
 */
public class TalsaRenCheckActivated {
	public static void TalsaRenCheckActivated(String loginAuthData) {
		JSONObject data = TalsaRenUtil.parseJson(loginAuthData);
		// Unparsable data and a missing activated field both count as activated. Any value other
		// than "1" opens the popup.
		if (data == null || "1".equals(data.optString("activated", "1"))) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				TalsaRenCheckRegCode.TalsaRenCheckRegCode(TalsaRen.LM_ctx);
			}
		});
	}
}
