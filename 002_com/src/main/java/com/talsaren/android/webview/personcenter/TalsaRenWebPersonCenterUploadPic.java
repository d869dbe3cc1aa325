/*
 * Checks that external storage is mounted, and if it is not, toasts a localized notice and stops.
 * Otherwise it posts an image-pick intent to the main thread, and the result comes back to the
 * activity under REQUEST_CODE.
 */
package com.talsaren.android.webview.personcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.talsaren.android.utils.TalsaRenMyToast;

/**
 * Opens the picture picker for the person center's upload, when there is storage.
 */
public class TalsaRenWebPersonCenterUploadPic {
	public static final int REQUEST_CODE = 4001;

	public static void talsaRenCheckSDcard(final Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			TalsaRenMyToast.showMessage(context, TalsaRenLemonLanguageManage.TalsaRenLanguageManageHaveNoSDcard(context));
			return;
		}
		// Posting lets callers use this method from a worker thread, and context must be an
		// Activity or the cast fails.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent pick = new Intent(Intent.ACTION_PICK);
				pick.setType("image/*");
				((Activity) context).startActivityForResult(pick, REQUEST_CODE);
			}
		});
	}
}
