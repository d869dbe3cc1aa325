/*
 * Fetches a Weibo user's profile for the given uid and access token and returns its screen_name,
 * or null when the response can't be parsed or lacks that field.
 */
package com.quavoto.util;

import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.oauthlogin.https.TalsaRenHttpsUtil;

import org.json.JSONObject;

public class TalsaRenLemonGetUserInfoFromSina {
	private static final String TAG = "TalsaRenSinaUserInfo";

	static String screen_name;

	public static String talsarenGetUserFromSina(String uid, String access_token) {

		String url = "https://api.weibo.com/2/users/show.json?format=json&uid=" + uid + "&access_token=" + access_token;

		String result = TalsaRenHttpsUtil.HttpsGet(url);

		TalsaRenLogUtil.i(TAG, result);

		// Reset first, so a failed parse returns null and not a name left over from an earlier
		// call.
		screen_name = null;
		try {
			JSONObject jsonObject = new JSONObject(result);

			screen_name = jsonObject.getString("screen_name");
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}

		return screen_name;
	}
}
