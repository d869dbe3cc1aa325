/*
 * Builds a single multipart/form-data body by hand: a part header naming the field, the bitmap's
 * PNG bytes and a closing boundary. It then reads the whole reply as UTF-8. The listener runs on
 * the worker thread, not the main thread, so any UI work inside it must be posted.
 */
package com.talsaren.android.webview.personcenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a picture as a multipart form on a worker thread and hands the reply body to the
 * listener ("" when the upload fails).
 */
public class TalsaRenUploadBitmapFile {
	public static void asyncRequestUpload(final Context context, final String url, final Bitmap bitmap,
			final String field, final TalsaRen.IRequestUploadFbListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = "";
				try {
					// The current time makes the boundary unlikely to occur inside the PNG bytes,
					// and the same string is used in the header and in the body.
					String boundary = "----TalsaRen" + System.currentTimeMillis();
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					// PNG is lossless, so the quality of 100 has no effect here.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field
							+ "\"; filename=\"" + field + ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
					out.write(png.toByteArray());
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0; ) {
						reply.write(buf, 0, n);
					}
					in.close();
					body = reply.toString("UTF-8");
				} catch (Exception e) {
					TalsaRenExceptionUtil.handle(e);
				}
				// This call sits outside the try, so the listener is called once per upload
				// whatever happened.
				listener.onComplete(body);
			}
		}).start();
	}
}
