/*
 * Stores and reads login tokens, token timing values and a floating view's screen position in one
 * private preferences file, each under a fixed key constant. Every accessor goes through
 * getSharedPreferences, which opens the file once and keeps it in a static field, so all callers
 * share one SharedPreferences object. Each setter writes a single key and commits it
 * synchronously. Missing values fall back to defaults: null for strings, 0 for longs and for the X
 * position, and half the screen height for the Y position.
 */
package com.galdeno;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;

public class TalsaRenSharedPreferencesUtil {

	private static final String KEY_SINA_ACCESS_TOKEN = "key_sina_access_token";

	private static final String KEY_TECENT_ACCESS_TOKEN = "key_tecent_access_token";
	private static final String KEY_TECENT_OPEN_ID = "key_tecent_open_id";
	private static final String KEY_TECENT_CREATE_TIME = "key_tecent_create_time";
	private static final String KEY_TECENT_EXPIRES_IN = "key_tecent_expires_in";
	private static final String KEY_TECENT_REFRESH_TOKEN = "key_tecent_refresh_token";
	
	private static final String KEY_FLOAT_VIEW_POSITION_X = "key_float_view_position_x";
	private static final String KEY_FLOAT_VIEW_POSITION_Y = "key_float_view_position_y";

	
	/**
	 * Name of the single preferences file that holds every key in this class, including the float
	 * view position keys.
	 */
	private static final String READER_PREFERENCE = "accesstoken_preference";
	
	/**
	 * Filled on the first call to getSharedPreferences and reused afterwards for the life of the
	 * process.
	 */
	private static SharedPreferences spInstance = null;
	
	private static final String TAG = "ElteLioSharedPreferencesUtil";
	
	/**
	 * The context is only used when spInstance is still null; later calls return the cached
	 * instance whatever context is passed.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		if (spInstance == null) {
			spInstance = context.getSharedPreferences(READER_PREFERENCE, Context.MODE_PRIVATE);
		}
		return spInstance;
	}
	
	public static String getSinaAccessToken(Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		// Returns null if this key was never written, so callers must treat null as no stored
		// token.
		return prefs.getString(KEY_SINA_ACCESS_TOKEN, null);
	}
	
	public static void setSinaAccessToken(Context context, String accessToken) {
		// Only the method name is logged here, not the token value.
		Log.i(TAG, "SharedPreferences setSinaAccessToken");
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_SINA_ACCESS_TOKEN, accessToken);
		// commit writes to storage before returning, so the value is persisted by the time this
		// method returns.
		editor.commit();
	}
	
	public static String getTecentAccessToken(Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		return prefs.getString(KEY_TECENT_ACCESS_TOKEN, null);
	}
	
	public static void setTecentAccessToken(Context context, String accessToken) {
		Log.i(TAG, "SharedPreferences setTecentAccessToken");
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_TECENT_ACCESS_TOKEN, accessToken);
		editor.commit();
	}
	
	public static String getTecentOpenId(Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		return prefs.getString(KEY_TECENT_OPEN_ID, null);
	}
	
	public static void setTecentOpenId(Context context, String openId) {
		// Unlike the token setters, this logs the stored value itself.
		Log.i(TAG, "SharedPreferences setTecentOpenId:" + openId);
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_TECENT_OPEN_ID, openId);
		editor.commit();
	}

	public static long getTecentCreateTime(Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		// A result of 0 means no value was ever saved, since 0 is the default passed here.
		return prefs.getLong(KEY_TECENT_CREATE_TIME, 0);
	}
	
	/**
	 * The value is stored as given; this class applies no unit or conversion.
	 */
	public static void setTecentCreateTime(Context context, long createTime) {
		Log.i(TAG, "SharedPreferences setTecentCreateTime:" + createTime);
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(KEY_TECENT_CREATE_TIME, createTime);
		editor.commit();
	}
	
	public static long getTecentExpiresIn(Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		// Also defaults to 0, so a caller reading both this and the create time sees 0 and 0
		// before any write.
		return prefs.getLong(KEY_TECENT_EXPIRES_IN, 0);
	}
	
	public static void setTecentExpiresIn(Context context, long expiresIn) {
		Log.i(TAG, "SharedPreferences setTecentExpiresIn:" + expiresIn);
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(KEY_TECENT_EXPIRES_IN, expiresIn);
		editor.commit();
	}
	
	public static String getTecentRefreshToken(Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		return prefs.getString(KEY_TECENT_REFRESH_TOKEN, null);
	}
	
	public static void setTecentRefreshToken(Context context, String refreshToken) {
		Log.i(TAG, "SharedPreferences setTecentRefreshToken");
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_TECENT_REFRESH_TOKEN, refreshToken);
		editor.commit();
	}
	
	public static int getFloatPositionX(Context context) {
		int defaultNum = 0;
		
		SharedPreferences prefs = getSharedPreferences(context);
		// Returns 0 when no X position has been saved.
		int num = prefs.getInt(KEY_FLOAT_VIEW_POSITION_X, defaultNum);
		Log.i(TAG, "SharedPreferences getFloatPositionX:" + num);
		return num;
	}
	
	public static void setFloatPositionX(Context context, int number) {
		Log.i(TAG, "SharedPreferences setFloatPositionX:" + number);
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(KEY_FLOAT_VIEW_POSITION_X, number);
		editor.commit();
	}
	
	/**
	 * The default is recomputed from the current display metrics on each call, so it follows the
	 * screen size in effect at that moment.
	 */
	public static int getFloatPositionY(Context context) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// 默认位于屏幕垂直居中
		int defaultNum = displayMetrics.heightPixels / 2;
		SharedPreferences prefs = getSharedPreferences(context);
		// A saved value always wins over the default, even if it is larger than the current screen
		// height; with nothing saved on a 1921-pixel-high screen, integer division gives 960.
		int num = prefs.getInt(KEY_FLOAT_VIEW_POSITION_Y, defaultNum);
		Log.i(TAG, "SharedPreferences getFloatPositionY:" + num);
		return num;
	}
	
	public static void setFloatPositionY(Context context, int number) {
		Log.i(TAG, "SharedPreferences setFloatPositionY:" + number);
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Stored as an int alongside the X value; the two keys are written by separate calls and
		// separate commits.
		editor.putInt(KEY_FLOAT_VIEW_POSITION_Y, number);
		editor.commit();
	}
}
