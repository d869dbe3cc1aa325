/*
 * Static helpers for the SDK. md5 and encodeUrl turn data into request text, and openUrl performs
 * the HTTP call using encodeUrl's form. parseJson and isEmail check input. The getLocal methods
 * read device and network facts, answering "" instead of null when the information is missing.
 * Logging goes through logd and stays off unless ENABLE_LOG is set.
 */
package com.talsaren.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network, device and text helpers of the SDK.
 */
public class TalsaRenUtil {
	private static final String TAG = "TalsaRenUtil";
	/**
	 * Gate for logd. When false, logd writes nothing, including the URLs that openUrl logs.
	 */
	public static boolean ENABLE_LOG = false;

	public interface LMgetLocalGoogleAdIdListener {
		void onComplete(int trackingLimited, String googleId);
	}

	/**
	 * @return the lower-case hex MD5 of s's UTF-8 bytes
	 */
	public static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				// b & 0xff makes the byte unsigned and %02x pads it, so byte -1 gives "ff" and
				// byte 10 gives "0a". The 16-byte digest always yields 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Java platforms must provide MD5 and UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return params as a form: k1=v1&k2=v2, each part URL-encoded
	 */
	public static String encodeUrl(Bundle params) {
		// A null Bundle gives an empty form, which openUrl treats as no parameters.
		if (params == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Pairs follow the Bundle's key order.
		for (String key : params.keySet()) {
			Object value = params.get(key);
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	/**
	 * Sends params as a form, in the query for GET or as the body for POST.
	 *
	 * @return the reply body
	 */
	public static String openUrl(String url, String method, Bundle params, String extra)
			throws FileNotFoundException, MalformedURLException, IOException {
		String form = encodeUrl(params);
		boolean get = "GET".equalsIgnoreCase(method);
		// The form joins an existing query with &. For example, a url ending p?a=1 with form b=2
		// becomes p?a=1&b=2.
		if (get && form.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + form;
		}
		logd(TAG, method + " " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 15-second limits on connecting and on each read, so a silent server ends in an
		// IOException instead of a hang.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		// Any method other than GET, in any letter case, is sent as POST with the form as its
		// body.
		conn.setRequestMethod(get ? "GET" : "POST");
		if (!get) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		// HttpURLConnection throws here for error statuses, with FileNotFoundException for 404, so
		// only successful replies reach the read loop.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which stops the loop.
		for (int n; (n = in.read(buf)) > 0; ) {
			body.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		// The body is decoded as UTF-8, whatever charset the server declares.
		return body.toString("UTF-8");
	}

	/**
	 * @return the JSON object in s, or null when s is not one
	 */
	public static JSONObject parseJson(String s) {
		// A null string, or text that is not a JSON object (for example an array), gives null.
		try {
			return new JSONObject(s);
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	public static boolean isEmail(String s) {
		return s != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", s);
	}

	public static void logd(String tag, String msg) {
		if (ENABLE_LOG) {
			Log.d(tag, msg);
		}
	}

	public static String getLocalSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Empty when there is no telephony service or no operator code.
		return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
	}

	public static String getLocalNetworkTypeName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Empty when no network is active. Otherwise it is the type name, such as WIFI or MOBILE.
		return info == null ? "" : info.getTypeName();
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		// Empty when Wi-Fi is unavailable or reports no MAC.
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	/**
	 * @return the first non-loopback IPv4 address of this device, or ""
	 */
	public static String getLocalIpAddress(Context context) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
					// Four address bytes mean IPv4, so IPv6 addresses are skipped. Interfaces are
					// tried in the order the system lists them.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any failure while listing, such as a null interface list, goes to
			// TalsaRenExceptionUtil.handle and ends in "".
			TalsaRenExceptionUtil.handle(e);
		}
		return "";
	}

	/**
	 * Reads the Google advertising id on a worker thread; "" when it cannot be had.
	 */
	public static void getLocalGoogleAdID(final Context context, final LMgetLocalGoogleAdIdListener listener) {
		// Runs on a worker thread because getAdvertisingIdInfo blocks and may not run on the main
		// thread. The listener is therefore called on that worker thread, not the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
					// trackingLimited is 1 when the user has limited ad tracking, otherwise 0.
					listener.onComplete(info.isLimitAdTrackingEnabled() ? 1 : 0, info.getId());
				} catch (Exception e) {
					// Any failure, such as missing Play services, reports 0 with an empty id.
					listener.onComplete(0, "");
				}
			}
		}).start();
	}
}
