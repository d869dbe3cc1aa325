package com.quavoto;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.talsaren.android.TalsaRen;

/**
 * Ends the session: the login is forgotten, the float ball goes and Facebook is signed out.
 */
public class TalsaRenLemonLogout {
	public static void logout(Context context, TalsaRen.ILogoutListener listener) {
		TalsaRen.LOGIN_AUTH_USERID = "";
		TalsaRen.LOGIN_AUTH_TOKEN = "";
		TalsaRen.LOGIN_AUTH_DATA = "";
		TalsaRen.removeFlowView(context);
		LoginManager.getInstance().logOut();
		listener.onComplete(0, "logout success");
	}
}
