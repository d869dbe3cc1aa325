package com.renvonix;

import android.app.Activity;

import com.talsaren.android.webview.personcenter.TalsaRenForgetPwdObject;

/**
 * A float-menu page in a full-screen web dialog over the game.
 */
public class TalsaRenFloatWebview extends TalsaRenForgetPwdObject {
	public TalsaRenFloatWebview(Activity context, String url) {
		super(context, url);
	}
}
