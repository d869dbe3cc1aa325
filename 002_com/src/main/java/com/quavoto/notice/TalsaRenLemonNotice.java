/*
 * Fetches a notice from the server and shows it in a non-cancelable dialog with a title, an HTML
 * WebView and a close button. talsaRenNotice first builds and wires the dialog, then sizes it for
 * the current orientation, and then sends a GET request carrying device, SDK, game and language
 * values. When the reply's code is 0, its title and content fill the views and a message to the
 * static handler shows the dialog. On another code, or when the notice is closed, the activation
 * check runs if TalsaRen.LOGIN_AUTH_DATA is non-empty. The views sit in static fields that all
 * these steps share.
 */
package com.quavoto.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.regcode.TalsaRenCheckActivated;
import com.talralio.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
*
*LeMon公告
*
*/
public class TalsaRenLemonNotice {
	/**
	 * Static and reused: only the first call creates the Dialog, so it stays bound to the Context
	 * passed that first time, until the SDK's onDestroy drops it.
	 */
	public static Dialog dialogNotice;
	/**
	 * These fields are shared by the init step, the close listener and the response callback, and
	 * each lemonInitNoticeView call reassigns them to the views of the newly set content.
	 */
	static TextView lemonnoticetitle;
	static WebView lemonnoticewebview;
	static Button lemonnoticeclose;
	static LinearLayout lemonnoticerela;
	private static final String TAG = "TalsaRenLemonNotice";
	//handler返回主线程
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler is created without an explicit Looper, so messages run on the thread
			// that initialized this class. Message 1 loads msg.obj into the WebView as UTF-8 HTML,
			// message 2 shows the dialog, and other codes do nothing.
			switch (msg.what) {
			case 1:
				lemonnoticewebview.loadData((String) msg.obj, "text/html; charset=utf-8", "UTF-8");
				TalsaRenLogUtil.i(TAG,"handler content:"+msg.obj);
				break;

			case 2:
				dialogNotice.show();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * The dialog is built once, but setContentView runs on every call, so the views are inflated
	 * again and looked up afresh. The style, layout and ids are found by name at runtime, so the
	 * resource names must match these strings.
	 */
	private static void lemonInitNoticeView(final Context context) {

		if (dialogNotice == null) {
			dialogNotice = new Dialog(context, context.getResources().getIdentifier(
					"Translucent_NoTitle", "style", context.getPackageName()));
		}
		// Because back is disabled, the close button is the only way out, and the server response
		// can hide it.
		dialogNotice.setCancelable(false);//通过back方式提示不可见

		dialogNotice.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_skin_notice"));
		lemonnoticetitle = (TextView) dialogNotice.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"lemonnoticetitle"));

		lemonnoticewebview = (WebView) dialogNotice.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"lemonnoticewebview"));
		lemonnoticewebview.getSettings().setJavaScriptEnabled(true);
		lemonnoticewebview.setBackgroundColor(android.graphics.Color.BLACK);
		lemonnoticewebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		lemonnoticewebview.setWebChromeClient(new WebChromeClient());

		lemonnoticeclose = (Button) dialogNotice.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"lemonnoticeclose"));		
		lemonnoticerela = (LinearLayout) dialogNotice.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"lemonnoticerela"));	
		lemonnoticeclose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closing dismisses the notice and then, when a login auth string is present,
					// passes it to the activation check, so that check comes only after the notice
					// is closed.
					if (context != null) {
						dialogNotice.dismiss();
					}
					//退出此界面后，如有绑定提示,直接显示绑定界面
					if (!(TalsaRen.LOGIN_AUTH_DATA).equals("")) {
						TalsaRenCheckActivated
								.TalsaRenCheckActivated(TalsaRen.LOGIN_AUTH_DATA);
					}

				}
			});


	}

	//将公告界面设中置
	private static void lemonSetNoticeViewWidthHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = -1;
		params.gravity = Gravity.CENTER;
		params.x = 0;
		params.y = 0;
		// In landscape the dialog takes 80% of the display's width and height at 0.8 alpha; for
		// example, 1920x1080 gives 1536x864. Both branches cast context to Activity, so callers
		// must pass one.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			TalsaRenLogUtil.i(TAG,"当前是横屏");
			Display dw = ((Activity) context).getWindowManager().getDefaultDisplay();
			Window window = dialogNotice.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.height = (int) (dw.getHeight() * 0.8);
			lp.width = (int) (dw.getWidth() * 0.8);
			lp.alpha = 0.8f;
			window.setAttributes(lp);

		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			TalsaRenLogUtil.i(TAG,"当前是竖屏");
			Activity activity = (Activity) context;
			int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth(); // 宽度
			int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight(); // 高度
			TalsaRenLogUtil.i(TAG,"screenWidth：" + screenWidth);
			TalsaRenLogUtil.i(TAG,"screenHeight：" + screenHeight);
			// In portrait the width is 80% of the screen and the height is 4/3 of that width, in
			// integer math; for example, a 1080-wide screen gives 864x1152. Other orientations
			// leave the size unchanged.
			screenWidth = 8 * screenWidth / 10;
			TalsaRenLogUtil.i(TAG,"screenWidth：" + screenWidth);
			int screenlength = 4 * screenWidth / 3;
			TalsaRenLogUtil.i(TAG,"screenlength：" + screenlength);
			WindowManager.LayoutParams lp = dialogNotice.getWindow().getAttributes();
			lp.width = screenWidth;
			lp.height = screenlength;
			dialogNotice.getWindow().setAttributes(lp);
		}
	}

	//公告界面
	public static void talsaRenNotice(final Context context) {
		// The dialog and its views must exist before sizing reads its window and before the
		// response callback touches the close button, the title and the WebView.
		lemonInitNoticeView(context);
		lemonSetNoticeViewWidthHeight(context);
		Bundle params = new Bundle();
		params.putString("udid2", TalsaRen.LMGoogleID);
		params.putString("sdk_version", "Android3.1.3");
		params.putString("client_version", TalsaRen.ClientVersion);
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("platform", "android");
		params.putString("user_lang", TalsaRen.USER_LANG);

		TalsaRenLogUtil.i(TAG,"udid2:"+TalsaRen.LMGoogleID);
		TalsaRenLogUtil.i(TAG,"sdk_version:Android3.1.3");
		TalsaRenLogUtil.i(TAG,"client_version:"+TalsaRen.ClientVersion);
		TalsaRenLogUtil.i(TAG,"product_id:"+TalsaRen.GAME_ID);
		TalsaRenLogUtil.i(TAG,"platform:android");
		TalsaRenLogUtil.i(TAG,"user_lang:"+TalsaRen.USER_LANG);
		
		// The three error callbacks do nothing, so the notice is shown only from onComplete, and
		// only when the code is 0.
		TalsaRen.asyncRequestWithoutTicket(TalsaRenURLMessage.REQUEST_NOTICE_MSG, params, "GET",
				new TalsaRen.IRequestWithoutTicketListener() {

					@Override
					public void onMalformedURLException(MalformedURLException e) {
					}

					@Override
					public void onIOException(IOException e) {
					}
					

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
					}

					@Override
					public void onComplete(String response) {
						try {

							// The body needs string fields code and data, and data is parsed again
							// as JSON holding title, content and can_close. A missing field or a
							// non-numeric can_close throws, is passed to
							// TalsaRenExceptionUtil.handle, and the dialog stays hidden.
							JSONObject json = new JSONObject(response);
							String code = json.getString("code");
							String data = json.getString("data");

							if (code.equals("0")) {
								JSONObject jsonObject = new JSONObject(data);
								final String title = jsonObject.getString("title");
								final String content = jsonObject.getString("content");

								int can_close = Integer.parseInt(jsonObject.getString("can_close"));

								// A can_close of 0 hides the close button, so the notice cannot be
								// dismissed; any other number keeps the button visible.
								if (can_close == 0) {
									
									lemonnoticeclose.setVisibility(View.GONE);
								}
								
								TalsaRenLogUtil.i(TAG,"title："+title);
								TalsaRenLogUtil.i(TAG,"content："+content);
								
								// The dialog is shown through the handler as message 2, while the
								// title and HTML are set with runOnUiThread, which again requires
								// the context to be an Activity.
								Message msg = new Message();
								msg.what = 2;
								handler.sendMessage(msg);

								((Activity) context).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										lemonnoticetitle.setText(title);

										lemonnoticewebview.loadData(content, "text/html; charset=utf-8", "UTF-8");

									}
								});

							} else {
								// 服务器端状态
								if (!(TalsaRen.LOGIN_AUTH_DATA).equals("")) {
									// Any code other than 0 skips the notice and goes straight to
									// the activation check, but only if login auth data is
									// present.
									Log.e("talsaren","code not 0");
									TalsaRenCheckActivated
											.TalsaRenCheckActivated(TalsaRen.LOGIN_AUTH_DATA);
								}

							}

						} catch (IllegalStateException e) {
							TalsaRenExceptionUtil.handle(e);
						} catch (IllegalArgumentException e) {
							TalsaRenExceptionUtil.handle(e);
						} catch (Exception e) {
							TalsaRenExceptionUtil.handle(e);
						}

					}
				});
	}
}
