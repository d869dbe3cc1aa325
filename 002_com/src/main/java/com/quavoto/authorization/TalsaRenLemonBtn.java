package com.quavoto.authorization;

import android.app.Activity;
import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.progressdialog.LTLemonLoading;

/**
 * The login center's sign-in buttons.
 */
public class TalsaRenLemonBtn {

	/**
	 * The Facebook button: shows the loading dialog and starts the Facebook sign-in.
	 */
	public static class TalsaRenLemonBtnFacebook {
		public static void TalsaRenLemonbtnfacebook(Context context, TalsaRen.ILemonLoginCenterListener listener) {
			LTLemonLoading.show_Loading(context, null, true);
			new TalsaRenLemonFaceBookHttpAuthorizationObject((Activity) context, listener).Login();
		}
	}
}
