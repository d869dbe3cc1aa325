package com.talsaren.android.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.PopupWindow;

import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.notice.TalsaRenWelcomeDialog;
import com.quavoto.regcode.TalsaRenCheckRegCode;
import com.renvonix.TalsaRenMyfloatView;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.webview.personcenter.TalsaRenWebviewPersonCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates TalsaRen.TalsaRenHandler, which runs the SDK's UI work on the main thread.
 */
public class TalsaRenHandlerManage {
	private static final String TAG = "TalsaRenHandlerManage";

	public static void TalsaRen_HandlerManage(Context context) {
		TalsaRen.TalsaRenHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: // close a login popup
					((PopupWindow) msg.obj).dismiss();
					break;
				case 2: // close a dialog
					((DialogInterface) msg.obj).dismiss();
					break;
				case 4: // close the spinner
					if (TalsaRen.mSpinner != null && TalsaRen.mSpinner.isShowing()) {
						TalsaRen.mSpinner.dismiss();
					}
					break;
				case 7: { // welcome banner after a login
					// Senders save the account after sending this, on their worker thread: until the
					// saved account is the one that logged in, look again a moment later (5 s at most).
					HashMap account = TalsaRen.db.select_lemonaccountTwiceNick();
					if (!TalsaRen.LOGIN_AUTH_USERID.equals(account.get("userid"))) {
						if (msg.arg1 < 50) {
							sendMessageDelayed(obtainMessage(7, msg.arg1 + 1, 0, msg.obj), 100);
						}
						break;
					}
					TalsaRenWelcomeDialog.getInstance().show((Context) msg.obj, (String) account.get("nick"));
					break;
				}
				case 8: // open the login center
					TalsaRenLemonLoginCenter.lemonLoginCenter((Context) msg.obj, TalsaRen.iLemonLoginCenterListener);
					break;
				case 10: { // float ball
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					if (TalsaRen.floatView != null) {
						TalsaRen.floatView.removeView();
					}
					Context ctx = (Context) map.get("ctx");
					TalsaRen.floatView = new TalsaRenMyfloatView(ctx, (String) map.get("serverId"),
							(ArrayList<Integer>) map.get("idArrayList"));
					TalsaRen.floatView.show(ctx);
					TalsaRen.floatViewIsHave = false;
					break;
				}
				case 12: // hand the uploaded picture to the person center page
					TalsaRenWebviewPersonCenter.mWebView.loadUrl("javascript:" + TalsaRenWebviewPersonCenter.funcJs + "('"
							+ TalsaRenWebviewPersonCenter.imageLink + "','" + TalsaRenWebviewPersonCenter.Image_name + "')");
					break;
				case 14: // the activation code's result
					TalsaRenCheckRegCode.showAlert(TalsaRenCheckRegCode.ctx, (String) msg.obj).show();
					break;
				case 17: // no activation code typed
					TalsaRenCheckRegCode.showAlertHaveNoRegCode(TalsaRenCheckRegCode.ctx).show();
					break;
				default:
					TalsaRenLogUtil.i(TAG, "unhandled message " + msg.what);
				}
			}
		};
	}
}
