/*
 * Prompts for an activation serial in a focusable popup and hands the outcome to
 * TalsaRen.TalsaRenHandler instead of acting on it here. TalsaRenCheckRegCode inflates the layout
 * into static fields, shows the popup centered and wires the confirm button. A non-empty entry is
 * POSTed with user, card, product and device identifiers, and the raw response is passed on to the
 * handler; an empty entry sends a message of its own. The two alert builders return dialogs whose
 * OK button posts the dialog back to the handler. showAlert also reads the saved status code, so a
 * request must have completed before it runs.
 */
package com.quavoto.regcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.talralio.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
*
*输入启动序号
*
*/
public class TalsaRenCheckRegCode {

		/**
		 * This static state is filled by each TalsaRenCheckRegCode call and read later by the
		 * click listener and by showAlert; each call overwrites it.
		 */
		static PopupWindow popup;
		public static Context ctx;
		static Button cancel, sure;
		static View rootView;
		static EditText editText;// 激活码输入框
		static String regCode;// 激活码
		/**
		 * This holds the status code of the last activation request as a string; onComplete stores
		 * it and showAlert parses it.
		 */
		static String code;
		static TextView tv;
		private static String TAG = "TalsaRenCheckRegCode";

		/**
		 * Every call inflates a new layout and popup, replaces ctx and the view fields, and shows
		 * the popup at once, centered on the screen.
		 */
		public static void TalsaRenCheckRegCode(final Context context) {
			ctx = context;
			LayoutInflater inflate = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rootView = inflate.inflate(TalsaRenRhelper.getLayoutResIDByName(context,
					"com_talsaren_checkregcode_layout"), null);
			
			
			cancel = (Button) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,
					"lemonregcodebtncancel"));
			
			sure = (Button) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,
					"lemonregcodebtnsure"));

			tv = (TextView) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,
					"lemonregcodetv"));
			
			editText = (EditText) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,
					"lemonregcodeEdit"));

			tv.setTextColor(Color.WHITE);

			editText.setHint("請輸入啟動序號 ");
			// The TalsaRenAdstrack description replaces the layout's text only when it is non-null
			// and non-empty.
			if (!(TalsaRenAdstrack.limited_reg_disc == null || (TalsaRenAdstrack.limited_reg_disc).equals("") )) {
				tv.setText(TalsaRenAdstrack.limited_reg_disc);
			}

			// The popup is focusable, uses adjust-resize and needs the input method, so the
			// keyboard can open for the EditText and the popup is resized instead of being
			// covered.
			popup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

			popup.setFocusable(true);// 使其聚集
			popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);

			
			sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The spinner is shared with TalsaRen and created only once, bound to the
					// first context. It is shown before the input check, so both branches must
					// dismiss it.
					if (TalsaRen.mSpinner == null) {
						TalsaRen.mSpinner = new ProgressDialog(context);
						TalsaRen.mSpinner
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						TalsaRen.mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
						TalsaRen.mSpinner.setMessage("Loading...");
					}

					TalsaRen.mSpinner.show();// 获取、打开菊花

					// Only an exactly empty entry is rejected; whitespace-only text is sent as the
					// card number.
					if (!(editText.getText().toString().equals(""))
							&& (editText.getText().toString() != null)) {// 不为空
						regCode = editText.getText().toString();
						Bundle params = new Bundle();

						params.putString("user_id", TalsaRen.LOGIN_AUTH_USERID);
						params.putString("card_no", regCode);
						params.putString("card_type", "1000");
						params.putString("product_id", TalsaRen.GAME_ID);
						params.putString("udid", TalsaRen.UUID);
						params.putString("mac",
								TalsaRenUtil.getLocalMacAddress(context));


						TalsaRen.asyncRequest(TalsaRenURLMessage.REG_Code, params,
								"POST", new TalsaRen.IRequestListener() {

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
									public void onComplete(int statusCode, String response, String type) {
										
										// The spinner is closed and the status saved before the
										// response is posted, so showAlert can read code
										// afterwards.
										TalsaRen.mSpinner.dismiss();// 获取、关闭菊花
										code = String.valueOf(statusCode);
											
										try {
										TalsaRenLogUtil.i(TAG,"TalsaRenCheckRegCode:"+regCode);
										TalsaRenLogUtil.i(TAG,"TalsaRenCheckRegCode:"+response);
										// The raw response goes to TalsaRenHandler as message 14.
										Message msg = new Message();
										msg.what = 14;
										msg.obj = response;
										TalsaRen.TalsaRenHandler.sendMessage(msg);
										}catch (Exception e) {
											TalsaRenExceptionUtil.handle(e);
										}
									}

								});

					} else {
						
						TalsaRenLogUtil.i(TAG,"此时激活码输入内容为空");
						TalsaRen.mSpinner.dismiss();
						Message msg = new Message();
						// Message 17 tells TalsaRenHandler that the entry was empty, and no
						// request is made.
						msg.what = 17;
						TalsaRen.TalsaRenHandler.sendMessage(msg);
					}

				}
			});

		}

		

		/**
		 * This returns null when the Activity is finishing, so callers must check the result
		 * before calling show. Otherwise it returns an unshown dialog themed by the style found by
		 * name.
		 */
		public static AlertDialog showAlertHaveNoRegCode(final Context context) {
			if (context instanceof Activity) {
				if (((Activity) context).isFinishing())
					return null;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(context, context.getResources().getIdentifier(
							"Translucent_NoTitle", "style", context.getPackageName())));
			builder.setTitle("提示");
			builder.setMessage("您還沒有輸入序號唷！");
			builder.setCancelable(false);
			// Because the dialog cannot be cancelled, this button is its only exit; it hands the
			// dialog to TalsaRenHandler as message 2.
			builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = dialog;
					TalsaRen.TalsaRenHandler.sendMessage(msg);
				}
			});

			AlertDialog alertDialog = builder.create();
			return alertDialog;
		}

		// 弹出警告框
		public static AlertDialog showAlert(final Context context, String msg) {
			if (context instanceof Activity) {
				if (((Activity) context).isFinishing())
					return null;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(context, context.getResources().getIdentifier(
							"Translucent_NoTitle", "style", context.getPackageName())));
			builder.setTitle("提示");
			builder.setMessage(msg);
			builder.setCancelable(false);
			builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = dialog;
					TalsaRen.TalsaRenHandler.sendMessage(msg);
					// code is the status of the last activation request. When it is 0, message 1 is
					// also sent, carrying the popup.
					if (Integer.parseInt(code) == 0) {
						Message msgs = new Message();
						msgs.what = 1;
						msgs.obj = popup;
						TalsaRen.TalsaRenHandler.sendMessage(msgs);
					}

				}
			});

			AlertDialog alertDialog = builder.create();
			return alertDialog;
		}

}
