/*
 * Builds a non-cancelable confirmation alert whose button clicks call a View.OnClickListener. Call
 * builder first, because setNegativeButton reads the force flag that builder stores. When the
 * update is forced, no negative button is added, so the positive one is the only choice.
 */
package com.pelnolio.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Asks whether to download the new game version. A forced update offers no way to continue.
 */
public class DownloadTipDialog {
	private final AlertDialog.Builder builder;
	private boolean isForce;

	public DownloadTipDialog(Activity activity) {
		this.builder = new AlertDialog.Builder(activity);
	}

	public DownloadTipDialog builder(int orientation, boolean isForce) {
		this.isForce = isForce;
		builder.setCancelable(false);
		return this;
	}

	public DownloadTipDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public DownloadTipDialog setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public DownloadTipDialog setPositiveButton(String text, final View.OnClickListener listener) {
		// The listener receives null, so it must not touch its view argument.
		builder.setPositiveButton(text, (dialog, which) -> listener.onClick(null));
		return this;
	}

	public DownloadTipDialog setNegativeButton(String text, final View.OnClickListener listener) {
		if (!isForce) {
			builder.setNegativeButton(text, (dialog, which) -> listener.onClick(null));
		}
		return this;
	}

	public void show() {
		builder.show();
	}
}
