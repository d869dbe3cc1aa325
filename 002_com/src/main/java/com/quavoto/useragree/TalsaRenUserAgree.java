package com.quavoto.useragree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.talralio.constant.TalsaRenURLMessage;
import com.talsaren.android.TalsaRen;

/**
 * The terms page after a login, on the game's activity that init was given, with an agree button
 * that stores the agreement for the user.
 */
public class TalsaRenUserAgree {
	public static void talsaRenUserAgreeNotice_atLogin(final Context context, final String userId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				WebView page = new WebView(TalsaRen.LM_ctx);
				page.loadUrl(TalsaRenURLMessage.UserAgree);
				new AlertDialog.Builder(TalsaRen.LM_ctx)
						.setView(page)
						.setCancelable(false)
						.setPositiveButton(TalsaRen.NOTICE_LANGUAGE_2, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(context, userId, true);
								dialog.dismiss();
							}
						})
						.show();
			}
		});
	}
}
