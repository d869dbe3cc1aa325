package com.pelnolio.utils.http;

import com.pelnolio.utils.tools.Print;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Form POSTs to the mix server on a worker thread.
 */
public class HttpReq {

	/**
	 * Posts formBody to url and hands the reply body to callBack on the worker thread, or "" when
	 * the request fails.
	 */
	public static void sendPost(final String url, final String formBody, final RespCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = "";
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(formBody.getBytes(StandardCharsets.UTF_8));
					out.close();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					for (int n; (n = in.read(b)) > 0; ) {
						buf.write(b, 0, n);
					}
					in.close();
					body = buf.toString("UTF-8");
				} catch (Exception e) {
					Print.log("post " + url + " failed: " + e);
				}
				callBack.execute(body);
			}
		}).start();
	}
}
