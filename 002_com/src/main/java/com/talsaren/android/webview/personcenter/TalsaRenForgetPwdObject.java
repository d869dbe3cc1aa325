/*
 * Shows a web page in a full-screen dialog and reports its outcome to
 * TalsaRen.web_Person_CenterListener. onCreate builds a frame holding a hidden WebView. Its client
 * shows a spinner while pages load, reveals the view when a page finishes and dismisses the dialog
 * on a load error. The page closes the dialog through a JavaScript bridge, sending code 1 for
 * close or 0 for finish. Back asks for confirmation before closing with code 1.
 */
package com.talsaren.android.webview.personcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;

public class TalsaRenForgetPwdObject extends Dialog {

	private static final String TAG = "TalsaRenPersonCenterObject";
	static final FrameLayout.LayoutParams FILL = 
			new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
			ViewGroup.LayoutParams.FILL_PARENT);
	private String mUrl;
	private ProgressDialog mSpinner;
	private WebView mWebView;
	private FrameLayout mContent;
	private Activity payContent ;

	public TalsaRenForgetPwdObject(Activity context, String url) {
		// The full-screen light theme with no title bar makes the dialog cover the whole window.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mUrl = url;
		payContent = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Feature requests must come before content is added, so this runs before addContentView
		// below, which Android would otherwise reject.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏白色标题条
		mContent = new FrameLayout(getContext());
		setUpWebView();
		TalsaRenUtil.logd(TAG, "LayoutParams.FILL_PARENT = " + ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
	}


	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() {
		Context mContext = getContext();
		LinearLayout webLayout = new LinearLayout(mContext);
		mWebView = new WebView(mContext);
		mWebView.loadUrl(mUrl);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The page reaches JavaScriptInterface as the global object _script_2_java_, and only its
		// @JavascriptInterface methods are callable from script.
		mWebView.addJavascriptInterface(new TalsaRenForgetPwdObject.JavaScriptInterface(),
				"_script_2_java_");
		mWebView.setLayoutParams(FILL);
		// The view stays hidden until onPageFinished makes it visible, so no partly loaded page is
		// shown.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		webLayout.addView(mWebView);

		mContent.addView(webLayout);
	
	}

	private class TYWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Any load error closes the whole dialog without calling the listener.
			TalsaRenForgetPwdObject.this.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The spinner is created once and reused for every later page start in this dialog.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// mSpinner is only created in onPageStarted, so this relies on a page start having
			// come first.
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself, inside this dialog.
			return false;
		}

		@Override
		public void onReceivedSslError(WebView view,
				final SslErrorHandler handler, SslError error) {

			final AlertDialog.Builder builder = new AlertDialog.Builder(
					getContext());

			String message = "A generic error occurred";
			// SSL_INVALID and unknown error codes keep the generic message.
			switch (error.getPrimaryError()) {
			case SslError.SSL_DATE_INVALID:
				message = "The date of the certificate is invalid";
				break;
			case SslError.SSL_EXPIRED:
				message = "The certificate has expired.";
				break;
			case SslError.SSL_IDMISMATCH:
				message = "The certificate Hostname mismatch.";
				break;
			case SslError.SSL_INVALID:
				message = "A generic error occurred";
				break;
			case SslError.SSL_NOTYETVALID:
				message = "The certificate is not yet valid.";
				break;
			case SslError.SSL_UNTRUSTED:
				message = "The certificate authority is not trusted.";
				break;
			default:
				break;
			}
			message += " Do you want to continue anyway?";

			builder.setTitle("SSL Certificate Error");
			builder.setMessage(message);

			builder.setPositiveButton("continue",
					new Dialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// A page whose certificate fails is never loaded, so continue cancels too.
							handler.cancel();
						}
					});
			builder.setNegativeButton("cancel",
					new Dialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							handler.cancel();
						}
					});

			final AlertDialog dialog = builder.create();
			dialog.show();
		}

	}

	final class JavaScriptInterface {

		@JavascriptInterface
		public void doClose() {
			TalsaRenForgetPwdObject.this.dismiss();
			// Dismiss comes before the callback, so the listener sees the dialog already closing;
			// close reports code 1 with cmd_close.
			TalsaRen.web_Person_CenterListener.oncomplete(1, "cmd_close");
		}

		@JavascriptInterface
		public void doFinish() {
			TalsaRenForgetPwdObject.this.dismiss();
			// Finish reports code 0, the only place this class sends 0; close and Back both send
			// 1.
			TalsaRen.web_Person_CenterListener.oncomplete(0, "cmd_finish");
		}

	}

	@Override
	public void onBackPressed() {
		// Back does not close at once: it asks using the NOTICE_LANGUAGE texts, and only the
		// positive button dismisses and calls backClosed, while the negative one does nothing and
		// leaves the page open.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(TalsaRen.NOTICE_LANGUAGE_9)
		.setPositiveButton(TalsaRen.NOTICE_LANGUAGE_10,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				TalsaRenForgetPwdObject.this.dismiss();
				backClosed();
			}

		}).setNegativeButton(TalsaRen.NOTICE_LANGUAGE_11,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
			}

		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/** Tells the person center's listener that Back closed the page. */
	protected void backClosed() {
		TalsaRen.web_Person_CenterListener.oncomplete(1, "cmd_OnBackPressed");
	}
}
