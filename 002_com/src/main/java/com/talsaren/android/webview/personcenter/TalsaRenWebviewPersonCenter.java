/*
 * Shows a web page from the "personcenter_url" Intent extra in a full-screen WebView and bridges
 * it to native code through a JavaScript object named "_script_2_java_". Outcomes go to
 * TalsaRen.web_Person_CenterListener as numbered codes: 0 logout, 2 back confirmed, 3 close, 4
 * finish. Each page load shows a shared progress dialog, and the WebView stays invisible until a
 * page finishes. For an image upload, doUploadImage records the JS callback name and image name in
 * static fields and calls TalsaRenWebPersonCenterUploadPic.talsaRenCheckSDcard. onActivityResult
 * then uploads the picked picture, stores the returned link in imageLink and posts message 12 to
 * TalsaRen.TalsaRenHandler. Most fields are static, so a newer instance overwrites them.
 */
package com.talsaren.android.webview.personcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.talralio.constant.TalsaRenURLMessage;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView操作类
 */
public class TalsaRenWebviewPersonCenter extends Activity {
	private static final String TAG = "TalsaRenPersonCenterObject";
	/**
	 * Written only when an upload response has code 0; a response with any other code leaves the
	 * earlier link in place. It is static, so code outside this class can read it after message 12
	 * arrives.
	 */
	public static String imageLink = null;
	/**
	 * Static and replaced on every onCreate, so it refers to the WebView of the most recently
	 * created instance.
	 */
	public static WebView mWebView;
	private FrameLayout mContent;
	private ProgressDialog mSpinner;
	/**
	 * Set to the activity in onCreate and used by the bridge and upload callbacks, which have no
	 * activity reference of their own.
	 */
	static Context context;
	static String value;
	/**
	 * js 回调方法名
	 */
	public static String funcJs;

	/**
	 * Set by doUploadImage from the page; here it is only logged once an upload succeeds.
	 */
	public static String Image_name;

	/**
	 * Shared match-parent parameters applied to the WebView inside its placeholder layout.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);

	/**
	 * 回退按钮
	 */
	@Override
	public void onBackPressed() {
		// Asks for confirmation instead of leaving at once; only the positive button closes the
		// screen.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(TalsaRen.NOTICE_LANGUAGE_9);
		dialog.setPositiveButton(TalsaRen.NOTICE_LANGUAGE_10,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						// Called after finish(), so the listener is told with code 2 while the
						// activity is already finishing.
						TalsaRen.web_Person_CenterListener.oncomplete(
								2,
								"onBackPressed");
					}
				});
		dialog.setNegativeButton(TalsaRen.NOTICE_LANGUAGE_11,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before setUpWebView, because the bridge and the upload callbacks read it.
		context = this;
		value = getIntent().getStringExtra("personcenter_url");
		TalsaRenLogUtil.i(TAG, "url:" + value);
		// requestWindowFeature has to run before any content is added, so it precedes
		// addContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(this);
		// Reads value, which is why the extra is fetched first.
		setUpWebView();
		TalsaRenUtil.logd(TAG, "LayoutParams.FILL_PARENT = "
				+ ViewGroup.LayoutParams.FILL_PARENT);

		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

	}

	private void setUpWebView() {
		LinearLayout webViewPlaceholder = new LinearLayout(this);
		mWebView = new WebView(this);
		mWebView.loadUrl(value);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		WebSettings WebSettings = mWebView.getSettings();
		WebSettings.setJavaScriptEnabled(true);
		// Pages reach the methods of JavaScriptInterface through this object name.
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				"_script_2_java_");
		mWebView.setLayoutParams(FILL);
		// Hidden until onPageFinished, so a half-drawn page is not shown behind the spinner.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(PluginState.ON);
		mWebView.requestFocus();
		webViewPlaceholder.addView(mWebView);
		mContent.addView(webViewPlaceholder);
	}

	private class TYWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			TalsaRenLogUtil.i(TAG, "onPageStarted:url=" + url);
			super.onPageStarted(view, url, favicon);
			// The dialog is built once and reused for every later page load.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(TalsaRenWebviewPersonCenter.this);
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			TalsaRenLogUtil.i(TAG, "onPageFinished:url=" + url);
			super.onPageFinished(view, url);
			if (mSpinner != null) {
				mSpinner.dismiss();
			}
			mContent.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
			// Any finished URL containing this marker, for example ".../done?cmd_userDel", closes
			// the screen and calls TalsaRen.delUserAccount(). The check runs only after that page
			// has loaded.
			String userDel = "cmd_userDel";
			if (url.contains(userDel)) {
				TalsaRenLogUtil.i(TAG, "onPageStarted:" + userDel);
				TalsaRenWebviewPersonCenter.this.finish();
				TalsaRen.delUserAccount();
			}
		}

		@Override
		public void onReceivedSslError(WebView view,
				final SslErrorHandler handler, SslError error) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					TalsaRenWebviewPersonCenter.this);
			// Maps the primary error to readable text; codes not listed fall through to the
			// generic message.
			int slErrorType = error.getPrimaryError();
			String errorMessage;
			switch (slErrorType) {
			case SslError.SSL_IDMISMATCH:
				errorMessage = "The certificate Hostname mismatch.";
				break;
			case SslError.SSL_NOTYETVALID:
				errorMessage = "The certificate is not yet valid.";
				break;
			case SslError.SSL_EXPIRED:
				errorMessage = "The certificate has expired.";
				break;
			case SslError.SSL_UNTRUSTED:
				errorMessage = "The certificate authority is not trusted.";
				break;
			case SslError.SSL_DATE_INVALID:
				errorMessage = "The date of the certificate is invalid";
				break;
			default:
				errorMessage = "A generic error occurred";
				break;
			}
			errorMessage += " Do you want to continue anyway?";

			builder.setTitle("SSL Certificate Error");
			builder.setMessage(errorMessage);
			builder.setPositiveButton("continue",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A page whose certificate fails is never loaded, so continue cancels too.
							handler.cancel();
						}
					});
			builder.setNegativeButton("cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel the current load
							handler.cancel();
						}
					});

			builder.create().show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView itself load every link the page follows.
			return false;
		}
	}

	final class JavaScriptInterface {
		/**
		 * js 觸發打開上傳對話框選擇拍照/檔案上傳
		 */
		@JavascriptInterface
		public void doUploadImage(String funcName, String Image_name) {
			TalsaRenLogUtil.i(TAG, "开始上传图片");
			// The callback name and image name are stored after this call returns;
			// onActivityResult later reads funcJs and Image_name.
			TalsaRenWebPersonCenterUploadPic.talsaRenCheckSDcard(context);
			funcJs = funcName;
			TalsaRenWebviewPersonCenter.Image_name = Image_name;
		}

		/**
		 * 给js提供关闭WEB页面的接口<br>
		 * -----关闭web页面<br>
		 * -----回调 3
		 */
		@JavascriptInterface
		public void doClose() {
			// Closes the screen first, then reports code 3 with "cmd_close".
			finish();
			TalsaRen.web_Person_CenterListener.oncomplete(
					3, "cmd_close");
		}

		/**
		 * 给js提供结束的接口<br>
		 * -----关闭web页面<br>
		 * -----回调 4
		 */
		@JavascriptInterface
		public void doFinish() {
			// Same as doClose, but reports code 4 with "cmd_finish".
			finish();
			TalsaRen.web_Person_CenterListener.oncomplete(
					4, "cmd_finish");
		}

		/**
		 * web页调用本地登出的方法
		 */
		@JavascriptInterface
		public void LM_Logout() {
			TalsaRenLogUtil.i(TAG, "logout执行");
			TalsaRenWebviewPersonCenter.this.finish();
			// Clears the stored login token and user id, then reports code 0 with
			// "cmd_logout_success".
			TalsaRen.LOGIN_AUTH_TOKEN = null;
			TalsaRen.LOGIN_AUTH_USERID = null;
			if (TalsaRen.LOGIN_AUTH_TOKEN == null
					&& TalsaRen.LOGIN_AUTH_USERID == null) {
				TalsaRen.web_Person_CenterListener.oncomplete(
						0,
						"cmd_logout_success");
			} else {
				TalsaRen.web_Person_CenterListener.oncomplete(
						1, "cmd_logout_fail");
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker result with this request code and RESULT_OK, plus non-null data, is
		// handled. Any other result does nothing and the page gets no answer.
		if (requestCode == TalsaRenWebPersonCenterUploadPic.REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri selectImageUri = data.getData();
					try {
						// A missing or unreadable URI throws an IOException, which ends in the
						// no-SD-card toast below.
						InputStream picture = getContentResolver().openInputStream(selectImageUri);
						// BitmapFactory.decodeStream returns null when the content cannot be
						// decoded as an image.
						Bitmap chooseImageBitmap = BitmapFactory.decodeStream(picture);
						picture.close();
						// 上傳圖片到服務器
						TalsaRenUploadBitmapFile.asyncRequestUpload(
								TalsaRenWebviewPersonCenter.context,
								TalsaRenURLMessage.PURCHASE_LOG_FILE,
								chooseImageBitmap, "wf",
								new TalsaRen.IRequestUploadFbListener() {
									@Override
									public void onComplete(String uploadimageFile) {
										TalsaRenLogUtil.i(TAG,
												uploadimageFile);
										JSONObject uploadimageJson;
										try {
											// The reply must contain code and message, and data
											// with file_link when the code is 0. For example
											// {"code":"0","message":"ok","data":{"file_link":"..."}}
											// sets imageLink. getString also accepts a nested
											// object for data, because it returns the object's
											// JSON text.
											uploadimageJson = new JSONObject(
													uploadimageFile);
											String uploadimageCode = uploadimageJson
													.getString("code");
											String uploadimageMessage = uploadimageJson
													.getString("message");
											Log.i(TAG, "uploadimageFile code="
													+ uploadimageCode
													+ ",message="
													+ uploadimageMessage);
											if (Integer
													.parseInt(uploadimageCode) == 0) {

												String uploadimageData = uploadimageJson
														.getString("data");
												JSONObject uploadUrlJson = new JSONObject(
														uploadimageData);
												imageLink = uploadUrlJson
														.getString("file_link");
												Log.i(TAG,
														"uploadimageFile imageLink="
																+ imageLink);
												TalsaRenLogUtil.i(TAG,
														"js方法：" + funcJs);
												TalsaRenLogUtil.i(TAG,
														"js 图片名字：" + Image_name);

											}
											// Sent for every reply that parses, including ones
											// with a non-zero code, in which case imageLink still
											// holds its earlier value.
											Message msg = new Message();
											msg.what = 12;
											TalsaRen.TalsaRenHandler
													.sendMessage(msg);
										} catch (JSONException e) {
											// A malformed reply shows the same no-SD-card toast
											// used for read failures, and message 12 is not sent.
											TalsaRenMyToast
													.showMessage(
															context,
															TalsaRenLemonLanguageManage
																	.TalsaRenLanguageManageHaveNoSDcard(context));
											e.printStackTrace();
										}
									}
								});
					} catch (IOException e) {
						TalsaRenMyToast
								.showMessage(
										context,
										TalsaRenLemonLanguageManage
												.TalsaRenLanguageManageHaveNoSDcard(context));
						e.printStackTrace();
					}
				}
			}
		}
	}
}
