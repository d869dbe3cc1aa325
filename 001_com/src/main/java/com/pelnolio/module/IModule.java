package com.pelnolio.module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import com.pelnolio.define.GlobalDefine;
import com.pelnolio.define.OnlineUser;
import com.pelnolio.define.OppoData;
import com.pelnolio.define.UserData;
import com.pelnolio.interfaces.XFDataInterface;
import com.pelnolio.interfaces.XFInterface;
import com.pelnolio.interfaces.XFListener;
import com.pelnolio.sdk.PelnoLio;
import com.pelnolio.utils.http.HttpReq;
import com.pelnolio.utils.http.RespCallBack;
import com.pelnolio.utils.platform.ActivityTool;
import com.pelnolio.utils.platform.PlatformParam;
import com.pelnolio.utils.tools.Print;
import com.pelnolio.utils.tools.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IModule is a basic class for specific sdk
 * Provide some function methods such as sdk login and payment callbacks...
 */
public abstract class IModule implements XFInterface, XFDataInterface {
	public OppoData mOppoData;
	public OnlineUser onlineUser;

	private ArrayMap moduleData;
	private XFListener loginListener = null;
	private String moduleName;

	protected IModule(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * Get the arguments map which is in meta data
	 *
	 * @return the arguments map
	 */
	public ArrayMap getArgumentMap() {
		// Precondition: setModuleData must have run first, or moduleData is null here.
		// ModuleManager.initModules sets it before loading the module.
		return (ArrayMap) moduleData.get("arguments");
	}

	/**
	 * Get the events map, including functions name
	 *
	 * @return the events map
	 */
	public ArrayMap getEventsMap() {
		return (ArrayMap) moduleData.get("events");
	}

	/**
	 * Get the module data
	 *
	 * @return the module data
	 */
	public ArrayMap getModuleData() {
		return moduleData;
	}

	/**
	 * Get the sdk module name
	 *
	 * @return the module name
	 */
	public String getModuleName() {
		return moduleName;
	}

	/**
	 * Whether event type exists
	 *
	 * @param eventType the event type to find
	 * @return true is found, false is not found
	 */
	public boolean hasEventType(String eventType) {
		ArrayMap eventList = getEventsMap();
		// Matches against the map's values, not its keys, so eventType must be the stored function
		// name.
		return eventList.containsValue(eventType);
	}

	/**
	 * Called when the account switches
	 */
	protected abstract void accountSwitch();

	/**
	 * Login failed, execute the PelnoLio loginListener onLoginFailed method
	 *
	 * @param message the error tip message
	 */
	public void loginFailed(String message) {
		// The listener starts as null, so setLoginListener must be called before any login or
		// payment result arrives.
		loginListener.onLoginFailed(message);
	}

	/**
	 * When login successfully, check whether the client has a valid
	 * token
	 * If token isn't valid, execute login with Http post method
	 *
	 * @param user the OnlineUser object to save user login data
	 */
	public void loginSuccess(OnlineUser user) {
		final int appid = PlatformParam.getMetaDataInt("APPID");
		final int packageid = PlatformParam.getMetaDataInt("PACKAGEID");
		final int sdkid = PlatformParam.getMetaDataInt("SDKID");

		Activity activity = ActivityTool.getActivity();
		final SharedPreferences spf = activity.getSharedPreferences(
				"XF_MIX_SDK_TOKEN", Context.MODE_PRIVATE);
		// These values are written by getLoginUser after an earlier successful login. They are
		// only read back here.
		String username = spf.getString("username", "");
		String token = spf.getString("token", "");
		try {
			// The token login is tried only when a saved token exists and it belongs to the user
			// the SDK just reported. Any other case goes straight to the SDK login.
			if (!StringUtils.isEmpty(token)
					&& !StringUtils.isEmpty(username)
					&& username.equals(onlineUser.getUserId())) {
				// The token is placed as a JSON string. With token abc, data is the encoded form of
				// {"token":"abc"}, i.e. %7B%22token%22%3A%22abc%22%7D.
				String tokenJson = "{\"token\":\"" + token + "\"}";
				String data = "appId=" + appid + "&packageId=" + packageid + "&sdkId=" + sdkid + "&deviceId=" + PlatformParam.getDeviceId()
						+ "&data=" + URLEncoder.encode(tokenJson, "UTF-8");

				HttpReq.sendPost(GlobalDefine.TOKEN_LOGIN, data, new RespCallBack() {
					@Override
					public void execute(String response) {
						Print.log("resp:" + response);
						try {
							JSONObject jobj = new JSONObject(response);
							final int code = jobj.optInt("errorcode");
							// Code 0 accepts the saved token. Code 1 falls back to a full SDK
							// login. Any other code, or a reply that is not JSON, fails the login.
							if (code == 0) {
								// This fills the shared onlineUser field, not the user parameter.
								// The listener then receives that same object.
								getLoginUser(jobj, spf, onlineUser);
								loginListener.onLoginSuccess(onlineUser);
								PelnoLio.getInstance().getXFOperate().onLoginSuccess();
							} else if (code == 1) {
								loginCallbackBySdk(spf, user, appid, packageid, sdkid);
							} else {
								loginFailed("");
							}
						} catch (JSONException e) {
							Print.log(e.getMessage());
							loginFailed("");
						} catch (UnsupportedEncodingException e) {
							Print.log(e.getMessage());
						}
					}
				});
			} else {
				loginCallbackBySdk(spf, user, appid, packageid, sdkid);
			}
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Save the login user data from the server response
	 *
	 * @param jobj the server response
	 * @param spf  the preferences to store the token and username
	 * @param user the OnlineUser object to fill
	 */
	private void getLoginUser(JSONObject jobj, SharedPreferences spf,
							  OnlineUser user) {
		// opt* turns missing keys into 0 or "", so a partial response still overwrites every
		// field.
		UserData.uid = jobj.optInt("uid");
		UserData.uin = jobj.optString("uin");
		UserData.sdkId = jobj.optInt("sdkId");
		UserData.token = jobj.optString("token");
		UserData.extn = jobj.optString("extn");
		// Saving the token and uin here is what makes the token path in loginSuccess possible on
		// the next login.
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("token", UserData.token);
		editor.putString("username", UserData.uin);
		editor.apply();

		user.setSdkId(UserData.sdkId);
		user.setUserId(UserData.uin);
		user.setToken(UserData.token);
	}

	/**
	 * The abstract method which should be overrided in sub class,
	 * it will be called to do login with the sdk login interface
	 *
	 * @return the sdk login data sent to the server
	 */
	protected abstract String getSdkLoginCallbackData();

	/**
	 * Do a login by directly using the user data from sdk login return value
	 *
	 * @param spf       the preferences to store the token and username
	 * @param user      the online user
	 * @param appid     the app id
	 * @param packageid the package id
	 * @param sdkid     the sdk id
	 */
	private void loginCallbackBySdk(final SharedPreferences spf, final OnlineUser user,
									int appid, int packageid, int sdkid) throws UnsupportedEncodingException {
		// Subclasses build this from onlineUser, so the user id and token must be set before
		// loginSuccess is called.
		String callbackData = getSdkLoginCallbackData();
		Print.log("data:" + callbackData);
		String data = "appId=" + appid + "&packageId=" + packageid + "&sdkId=" + sdkid + "&deviceId=" + PlatformParam.getDeviceId()
				+ "&data=" + URLEncoder.encode(callbackData, "UTF-8");
		Print.log("request:" + GlobalDefine.LOGIN + data);
		HttpReq.sendPost(GlobalDefine.LOGIN, data, new RespCallBack() {
			@Override
			public void execute(String response) {
				Print.log("resp:" + response);
				// A reply that is not JSON, or whose errorcode is not 0, reports loginFailed with an
				// empty message.
				try {
					JSONObject jobj = new JSONObject(response);
					if (jobj.optInt("errorcode") != 0) {
						loginFailed("");
						return;
					}
					getLoginUser(jobj, spf, onlineUser);
					loginListener.onLoginSuccess(onlineUser);
					PelnoLio.getInstance().getXFOperate().onLoginSuccess();
				} catch (JSONException e) {
					loginFailed("");
				}
			}
		});
	}

	/**
	 * Payment failed, notify the listener
	 */
	public void payFailed(String message) {
		loginListener.onPayFailed(message);
	}

	/**
	 * Payment succeeded, save the order data and notify the listener
	 */
	public void paySuccess(OnlineUser user) {
		// The order id and money come from UserData, not from the user parameter.
		onlineUser.setOrderId(UserData.orderId);
		onlineUser.setMoney(UserData.money);
		loginListener.onPaySuccess(onlineUser);
		PelnoLio.getInstance().getXFOperate().onPaySuccess();
	}

	/**
	 * Logout, the UserData.uin will be set as null
	 */
	public void sdkLogout() {
		// Only the in-memory uin is cleared. The saved token and username in preferences stay.
		UserData.uin = null;
		loginListener.onSdkLogout();
	}

	/**
	 * Switch the account and notify the listener
	 */
	public void sdkSwitch() {
		// The module's own switch handling runs before the listener is told.
		accountSwitch();
		loginListener.onSdkSwitch();
	}

	/**
	 * Set the listener notified of login and payment results
	 *
	 * @param listener the listener
	 */
	public void setLoginListener(XFListener listener) {
		loginListener = listener;
	}

	/**
	 * Init the module data from xml
	 *
	 * @param map the meta data
	 */
	public void setModuleData(ArrayMap map) {
		moduleData = map;
	}
}
