/*
 * Downloads a file from a URL into the app's external files folder while a horizontal,
 * non-cancelable progress dialog shows the percent, then asks the system to open the file as an
 * Android package. builder must run before show, because show uses the dialog, url and fileName
 * that builder stores. The copy runs on a new thread, and every dialog change is posted back to
 * the UI thread.
 */
package com.pelnolio.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new game package with a progress bar, then opens it for installing.
 */
public class DownloadProcessDialog {
	private final Activity activity;
	private ProgressDialog dialog;
	private String url;
	private String fileName;

	public DownloadProcessDialog(Activity activity) {
		this.activity = activity;
	}

	public DownloadProcessDialog builder(String url, String fileName, int orientation) {
		this.url = url;
		this.fileName = fileName;
		dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(false);
		dialog.setMax(100);
		return this;
	}

	public void show() {
		dialog.show();
		new Thread(() -> {
			File file = new File(activity.getExternalFilesDir(null), fileName);
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// getContentLength gives -1 when the size is unknown, and the percent then stays
				// 0.
				long total = conn.getContentLength(), done = 0;
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
						done += n;
						// Multiplies the byte count by 100 in long before dividing, so 4096 of
						// 8192 bytes gives 50 and large files cause no int overflow.
						final int percent = total > 0 ? (int) (done * 100 / total) : 0;
						activity.runOnUiThread(() -> dialog.setProgress(percent));
					}
				}
				activity.runOnUiThread(() -> {
					dialog.dismiss();
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(install);
				});
			} catch (Exception e) {
				activity.runOnUiThread(dialog::dismiss);
			}
		}).start();
	}
}
