package com.renvonix;

import android.app.Activity;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.webview.personcenter.TalsaRenForgetPwdObject;

/**
 * A float-menu page in a full-screen web dialog over the game; Back closes it and tells the float
 * ball's listener.
 */
public class TalsaRenFloatWebview extends TalsaRenForgetPwdObject {
	public TalsaRenFloatWebview(Activity context, String url) {
		super(context, url);
	}

	@Override
	protected void backClosed() {
		TalsaRen.iLemonFloatViewListener.oncomplete(1, "cmd_OnBackPressed");
	}
}
