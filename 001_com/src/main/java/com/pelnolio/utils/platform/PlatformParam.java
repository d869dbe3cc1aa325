package com.pelnolio.utils.platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.pelnolio.utils.tools.Print;

/**
 * Values of the app's manifest and device.
 */
public class PlatformParam {

	/**
	 * @return the int meta-data of the application named key, or 0 when it is missing
	 */
	public static int getMetaDataInt(String key) {
		Activity activity = ActivityTool.getActivity();
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? 0 : info.metaData.getInt(key);
		} catch (PackageManager.NameNotFoundException e) {
			Print.log(e.getMessage());
			return 0;
		}
	}

	/**
	 * @return the device's Android id
	 */
	public static String getDeviceId() {
		return Settings.Secure.getString(ActivityTool.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
