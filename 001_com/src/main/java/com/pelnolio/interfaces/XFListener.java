package com.pelnolio.interfaces;

import com.pelnolio.define.OnlineUser;

/**
 * The game's listener for login and payment results.
 */
public interface XFListener {
	void onLoginSuccess(OnlineUser onlineUser);

	void onLoginFailed(String message);

	void onSdkSwitch();

	void onSdkLogout();

	void onPaySuccess(OnlineUser onlineUser);

	void onPayFailed(String message);
}
