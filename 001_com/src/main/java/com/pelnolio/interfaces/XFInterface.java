/*
 * Contract each module implements: the game's login, logout, payment, role-report, exit and
 * setData calls, plus the host activity's lifecycle, result, permission, intent and configuration
 * callbacks.
 */
package com.pelnolio.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelnolio.define.bean.PaymentBean;
import com.pelnolio.define.bean.UserInfoBean;

import org.json.JSONObject;

/**
 * The calls the game makes on the mix SDK, forwarded to every module.
 */
public interface XFInterface {
	void exit(XFExitListener exitListener);

	void login();

	void logout();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);

	/**
	 * Gives the module the game's activity and screen orientation.
	 */
	void onCreate(Activity activity, int screenOrientation);

	void onDestroy();

	void onNewIntent(Intent intent);

	void onPause();

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onRestart();

	void onResume();

	void onStart();

	void onStop();

	void pay(PaymentBean paymentBean);

	void reportUserInfo(UserInfoBean userInfoBean);

	/**
	 * Passes a type tag together with a JSON payload.
	 */
	void setData(String type, JSONObject data);
}
