/*
 * Sends the GET without parameters through TalsaRenUtil.openUrl and passes any exception to
 * TalsaRenExceptionUtil.handle before answering.
 */
package com.oauthlogin.https;

import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

/**
 * A plain GET; "" when it fails.
 */
public class TalsaRenHttpsUtil {
	public static String HttpsGet(String url) {
		try {
			return TalsaRenUtil.openUrl(url, "GET", null, "");
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
			return "";
		}
	}
}
