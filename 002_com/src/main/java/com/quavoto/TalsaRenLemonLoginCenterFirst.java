/*
 * Builds the first page of a login popup and wires up its three buttons: fast (guest) login,
 * normal login and registration. Fast login derives a one-off id from the device id, a random
 * number and a timestamp. It hashes that id and posts it with a signature. Registration validates
 * three text fields before posting the name and password. Both success paths copy user_id, sign
 * and the raw response into static fields of TalsaRen, store the account in two tables through
 * TalsaRen.db, and report to a listener. The popups, root views and handler are shared static
 * state of TalsaRenLemonLoginCenter, which must set rootView, rootViewRegist and popup before this
 * runs.
 */
package com.quavoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenADSetting;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.useragree.TalsaRenUserAgree;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.quavoto.useragree.TalsaRenUserAgreeShow;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.talralio.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static members, so the counter below keeps counting across every call to
 * lemonLoginCenterFirst in the process.
 */
public class TalsaRenLemonLoginCenterFirst {
	
	private static final String TAG = "TalsaRenLemonLoginCenterFirst";
	/**
	 * Counts fast-login clicks and is appended as a query string to the fast-register URL, so the
	 * third click in a process requests API_FREGIST_URL + "?3". Nothing shown resets it.
	 */
	static int test = 0;
    /**第一頁設定
     * 第一頁按鈕Listener*/
	public static void lemonLoginCenterFirst(final Context context,final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener){
		// Recreates the registration popup on every call, over the shared rootViewRegist, sized to
		// its content and focusable. The register button later shows this instance, so it must
		// exist before that click.
		TalsaRenLemonLoginCenter.popup_regist= new PopupWindow(TalsaRenLemonLoginCenter.rootViewRegist,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// Pan mode keeps the focused registration field visible when the soft keyboard opens,
		// instead of resizing the popup.
		TalsaRenLemonLoginCenter.popup_regist.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		TalsaRenLemonLoginCenter.popup_regist.setFocusable(true);
		// 允許彈跳視窗透明
		TalsaRenLemonLoginCenter.popup_regist.setBackgroundDrawable(null);

        // Shows the first-page popup, which TalsaRenLemonLoginCenter must already have built. The
        // buttons below are then looked up by resource name in that same rootView.
        TalsaRenLemonLoginCenter.popup.showAtLocation(TalsaRenLemonLoginCenter.rootView, Gravity.CENTER,0,0);
       
        // 取得第一頁的按鈕
		Button buttonFirstFastLogin = (Button) TalsaRenLemonLoginCenter.rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonfastlogin"));
		Button buttonFirstLogin = (Button) TalsaRenLemonLoginCenter.rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonlogin"));
		Button buttonFirstRegist = (Button) TalsaRenLemonLoginCenter.rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregist"));
		/**第一個頁面的設定*/
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageFastLogin(context,buttonFirstFastLogin);
		// Sets each button's label for the current language before the click listeners are
		// attached.
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageLogin(context,buttonFirstLogin);
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context,buttonFirstRegist);
		
		// 快速登入的事件
		buttonFirstFastLogin.setOnClickListener(new View.OnClickListener() {
			// Shows the spinner first. Every exit path after this sends handler message 4,
			// including the early return for the blocked device id and each request callback.
			public void onClick(View v) {
				TalsaRen.mSpinner.show();
				Bundle parms = new Bundle();
				test++;
				final String mob_id;
				// With a device UUID, the id comes from that UUID, and one specific UUID value
				// stops here with an alert instead of a request. Without a UUID, the local MAC
				// address from TalsaRenUtil is used.
				if (TalsaRen.UUID !=null) {
					 mob_id = TalsaRen.UUID;
					if(mob_id.equals("352005048247251")){
						Message msg_unshow = new Message();
						msg_unshow.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(msg_unshow);
						AlertDialog alert = accountShowAlert(context);
						if (alert != null) {
							alert.show();
						}
						return;
					}
				}else{
					 mob_id = TalsaRenUtil.getLocalMacAddress(context);
				}
				
				// Six random terms, each in [0, 10^k) for k from 1 to 6, sum to less than 1111110.
				// For example, 4.7 + 31.2 + 608.9 + 2500.0 + 71003.4 + 904011.8 = 978160.0, which
				// gives the string "978160". The int cast truncates, so the string has one to
				// seven digits.
				double number_1 = Math.random()*10;
				double number_2 = Math.random()*100;
				double number_3 = Math.random()*1000;
				double number_4 = Math.random()*10000;
				double number_5 = Math.random()*100000;
				double number_6 = Math.random()*1000000;
				double number = number_1+number_2+number_3+number_4+number_5+number_6;
				String number_string = String.valueOf((int)number);

				long time =System.currentTimeMillis();
				// The pattern gives a two-digit year through seconds, then milliseconds with at
				// least two digits. So 7 ms becomes "07" and 123 ms becomes "123", and the
				// timestamp is 14 or 15 characters long.
				String time_ms = new SimpleDateFormat("yyMMddHHmmssSS").format(new Date(time));
				// Device id, random number and timestamp are joined without separators; only the
				// MD5 of the joined string is sent.
				String new_id = mob_id+number_string+time_ms;

				TalsaRenLogUtil.i(TAG, "mob_id="+mob_id);
				TalsaRenLogUtil.i(TAG, "number="+number_string);
				TalsaRenLogUtil.i(TAG, "timestamp="+time_ms);
				TalsaRenLogUtil.i(TAG, "new_id="+new_id);

				// The hash is kept in the static TalsaRen.FASTLOGIN_ID because the guest branch
				// later saves it as the stored second account field. It is also the mob_id
				// parameter and the first part of the signature.
				TalsaRen.FASTLOGIN_ID =  TalsaRenUtil.md5(new_id);
				TalsaRenLogUtil.i(TAG, "mob_id="+TalsaRen.FASTLOGIN_ID);

				parms.putString("mob_id", TalsaRen.FASTLOGIN_ID);
				parms.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
				parms.putString("udid", TalsaRen.UUID);
				parms.putString("udid2", TalsaRen.LMGoogleID);
				parms.putString("product_id", TalsaRen.GAME_ID);
				parms.putString("union_id", TalsaRen.UNION_ID);
				parms.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				parms.putString("game_code", TalsaRen.GAMECODE);
				// UUID is sent twice, as udid and as safe_code; both are null when the MAC address
				// path was taken.
				parms.putString("safe_code", TalsaRen.UUID);
				parms.putString("clientVersion", "Android3.1.3");
				parms.putString("user_lang", TalsaRen.USER_LANG);
				
				// The signature is the MD5 of FASTLOGIN_ID, GAMECODE and the URL key, concatenated
				// in that order. Changing the order or any of these values changes the sign the
				// request carries.
				String str = TalsaRenUtil.md5(TalsaRen.FASTLOGIN_ID+  TalsaRen.GAMECODE + TalsaRenURLMessage.KEY);
				parms.putString("sign", str);
				String url = TalsaRenURLMessage.API_FREGIST_URL+"?"+test;
				TalsaRen.asyncRequest(url, parms, "POST", new TalsaRen.IRequestListener() {
					@Override
					public void onComplete(int resultCode, String msg, String response) {
						// Message 4 is sent first on every completion, whatever the result code,
						// before any toast or parsing.
						Message msg_unshow1 = new Message();
						msg_unshow1.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(msg_unshow1);
						// A non-zero code only shows the server's message; in that case onComplete
						// does not call the caller's listener.
						if (0 != resultCode&&!String.valueOf(resultCode).equals(null)) {
							TalsaRenMyToast.showMessage(context, msg);
						}
						if (0 == resultCode) {
							try {
								// getString and getInt throw when a key is missing. A success
								// response without user_id, sign or need_bind therefore lands in
								// the catch, which logs, sends message 4 again and does not call
								// the listener.
								JSONObject obj = TalsaRenUtil.parseJson(response);
								String user_id = obj.getString("user_id");
								String sign = obj.getString("sign");
								// The auth fields are written before the user_id check, so even a
								// "null" user_id replaces the previous values.
								TalsaRen.LOGIN_AUTH_USERID = user_id;
								TalsaRen.LOGIN_AUTH_TOKEN = sign;
								TalsaRen.LOGIN_AUTH_DATA = response;
								if (!user_id.equals("null")&&user_id!=null) {
									// Message 1 carries the first-page popup and message 7 carries
									// the context. Both go to the shared handler before analytics
									// and storage run.
									Message msg1 = new Message();
									msg1.what = 1;
									msg1.obj = TalsaRenLemonLoginCenter.popup;
									TalsaRen.TalsaRenHandler.sendMessage(msg1);
									Message msg2 = new Message();
									msg2.what = 7;
									msg2.obj = context;
									TalsaRen.TalsaRenHandler.sendMessage(msg2);

							        //TODO AppsFlyer Event Tracker
									Map<String, Object> eventValue = new HashMap<String, Object>();
								    // One fast login is reported with the same user-id map as both
								    // a "regist" and a "login" event.
								    eventValue.put("userid", user_id);
									TalsaRen.AfEvent(context,
											"regist",
											eventValue);
								    TalsaRen.AfEvent(context,
											"login",
											eventValue);
							        //TODO 用户同意信息界面
									boolean useragree = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context,user_id);
									// The agreement notice is shown only when no stored agreement
									// exists for this user id and the useragree_showin_loginafter
									// flag is set.
									TalsaRenLogUtil.i(TAG, "当前用户的userId："+user_id);
									TalsaRenLogUtil.i(TAG, "当前用户的UserAgree："+useragree);
									if(!useragree){
										if(TalsaRenUserAgreeShow.useragree_showin_loginafter){
										TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context, user_id);	
										}
									}
									//TODO 是否顯示註冊界面
									 int need_bind = obj.getInt("need_bind");
									// need_bind 0 stores the account as "lemon", with the server's
									// user_name in both name fields. Any other value stores it as
									// "guest", with a localized label and FASTLOGIN_ID as the
									// second field.
									if (need_bind==0) {
										String name2 = obj.getString("user_name");
										// A true result from isHaveLemonColumn for this user id
										// picks insert, and a false one picks update. The per-user
										// table is written first, then the second table.
										if(TalsaRen.db.isHaveLemonColumn(user_id)){
										TalsaRen.db.insert_lemonaccount_pwd("lemon",name2,name2,TalsaRen.LOGIN_AUTH_TOKEN,user_id);
										}else if(!TalsaRen.db.isHaveLemonColumn(user_id)){
										TalsaRen.db.updateLemonData("lemon",name2,name2,TalsaRen.LOGIN_AUTH_TOKEN,user_id);
										}
										// The second table is checked by row count: it is inserted
										// into when empty, and otherwise updateLemonDataTwice is
										// called with this account.
										if(TalsaRen.db.select_lemonaccountTwice().getCount()==0){
										TalsaRen.db.insert_lemonaccount_pwdTwice("lemon",name2,name2,TalsaRen.LOGIN_AUTH_TOKEN,user_id);
										}else
										{
											TalsaRen.db.updateLemonDataTwice("lemon",name2,name2,TalsaRen.LOGIN_AUTH_TOKEN,user_id);
										}
									}else {
										// The label is a language-specific prefix followed by the
										// user id. For example, USER_LANG "ko-kr" and user id
										// "1024" give "게스트1024"; languages not listed fall back to
										// "Guest".
										StringBuilder accountguest = new StringBuilder();
										if (TalsaRen.USER_LANG.equals("zh-cn") || TalsaRen.USER_LANG.equals("zh-sg")) {
											accountguest.append("游客");
											accountguest.append(user_id);
										}else if (TalsaRen.USER_LANG.equals("zh-tw") || TalsaRen.USER_LANG.equals("zh-tw5")) {
											accountguest.append("遊客");
											accountguest.append(user_id);
										}else if (TalsaRen.USER_LANG.equals("th")) {
											accountguest.append("เกสท์");
											accountguest.append(user_id);
										}else if (TalsaRen.USER_LANG.equals("ko-kr")) {
											accountguest.append("게스트");
											accountguest.append(user_id);
										}else {
											accountguest.append("Guest");
											accountguest.append(user_id);
										}
										if(TalsaRen.db.isHaveLemonColumn(user_id)){
										TalsaRen.db.insert_lemonaccount_pwd("guest", accountguest.toString(),TalsaRen.FASTLOGIN_ID,TalsaRen.LOGIN_AUTH_TOKEN,user_id);
										}else if(!TalsaRen.db.isHaveLemonColumn(user_id)){
										TalsaRen.db.updateLemonData("guest", accountguest.toString(),TalsaRen.FASTLOGIN_ID,TalsaRen.LOGIN_AUTH_TOKEN,user_id);
										}
										if(TalsaRen.db.select_lemonaccountTwice().getCount()==0){
										TalsaRen.db.insert_lemonaccount_pwdTwice("guest", accountguest.toString(),TalsaRen.FASTLOGIN_ID,TalsaRen.LOGIN_AUTH_TOKEN,user_id);
										}else {
											TalsaRen.db.updateLemonDataTwice("guest", accountguest.toString(),TalsaRen.FASTLOGIN_ID,TalsaRen.LOGIN_AUTH_TOKEN,user_id);
										}
									}
									
									// The listener is told "guest" even when need_bind is 0 and
									// the account was saved as "lemon".
									lemonloginCenterListener.onComplete("guest", resultCode,msg,response);
								} else {
									TalsaRenMyToast.showMessage(context, "บัญชีนี้ไม่มีอยู่ กรุณาล็อกอินใหม่อีกครั้ง");
								}
							} catch (Exception e) {
								TalsaRenUtil.logd(TAG, ":Parse Json error:"
										+ e.getMessage());
								
								Message msg_unshow2 = new Message();
								msg_unshow2.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg_unshow2);
							}
						}

						if (lemonloginCenterListener==null) {
							TalsaRenLogUtil.i(TAG, "lemonloginCenterListener is null");
						}
						
					}

					// Transport failures map to fixed codes, each with an empty response: -2 for
					// IOException, -3 for FileNotFoundException and -4 for MalformedURLException.
					@Override
					public void onIOException(IOException e) {
						Message msg_unshow3 = new Message();
						msg_unshow3.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(msg_unshow3);
						lemonloginCenterListener.onComplete("guest", -2, e.getMessage(),"");
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						Message msg_unshow4 = new Message();
						msg_unshow4.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(msg_unshow4);
						lemonloginCenterListener.onComplete("guest", -3, e.getMessage(),"");
						
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						Message msg_unshow5 = new Message();
						msg_unshow5.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(msg_unshow5);
						lemonloginCenterListener.onComplete("guest", -4, e.getMessage(),"");
					}
				});
			}
		});
		// 登入的事件
		buttonFirstLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg222 = new Message();
        		msg222.what = 1;
        		msg222.obj = TalsaRenLemonLoginCenter.popup;
        		TalsaRen.TalsaRenHandler.sendMessage(msg222);
				// This button passes TalsaRenLemonLoginCenter.ilemonLoginCenterListener, not the
				// listener given to this method. The result of that login goes wherever that
				// static field points.
				TalsaRenLemonLogin.TalsaRenLemonlogin(context,TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
				
			}
		});
		// 註冊的事件

		buttonFirstRegist.setOnClickListener(new View.OnClickListener() {
			// Hands the first popup to the handler as message 1, then shows the registration popup
			// created at the top of this method over rootViewRegist.
			public void onClick(View v) {
				Message msg4 = new Message();
        		msg4.what = 1;
        		msg4.obj = TalsaRenLemonLoginCenter.popup;
        		TalsaRen.TalsaRenHandler.sendMessage(msg4);
        		TalsaRenLemonLoginCenter.popup_regist.showAtLocation(TalsaRenLemonLoginCenter.rootViewRegist, Gravity.CENTER,0,0);
				
				// The fields and buttons are looked up and styled on each click. The listeners set
				// below replace those set by an earlier click, so repeated clicks do not stack
				// handlers.
				final EditText edtRegistAccount = (EditText) TalsaRenLemonLoginCenter.rootViewRegist.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistaccount"));
				final EditText edtRegistPassword = (EditText) TalsaRenLemonLoginCenter.rootViewRegist.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistpassword"));
				final EditText edtRegistRePassword = (EditText) TalsaRenLemonLoginCenter.rootViewRegist.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistrepassword"));
				Button buttonRegistSubmit = (Button) TalsaRenLemonLoginCenter.rootViewRegist.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistsubmit"));
				Button buttonRegistBack = (Button) TalsaRenLemonLoginCenter.rootViewRegist.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregistback"));
				ImageView register_logo_image = (ImageView) TalsaRenLemonLoginCenter.rootViewRegist.findViewById(TalsaRenRhelper.getIdResIDByName(context, "root1_logo"));
				TalsaRenLemonLanguageManage.TalsaRenLanguageManageSubmit(context,buttonRegistSubmit);
				edtRegistAccount.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputName(context));
				edtRegistAccount.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
				edtRegistAccount.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
				edtRegistPassword.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputPwd(context));
				edtRegistPassword.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
				edtRegistPassword.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
				edtRegistRePassword.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputRePwd(context));
				edtRegistRePassword.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
				edtRegistRePassword.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
				
				// 依語系設定logo
				TalsaRenLogUtil.i(TAG, "进入登录选择logo");
				// Only "zh-tw" and "th" change the logo; any other GAME_LANG keeps the layout's
				// default background.
				if (TalsaRen.GAME_LANG.equals("zh-tw")) {
					register_logo_image.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_head"));
				}else if(TalsaRen.GAME_LANG.equals("th")){
					register_logo_image.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps__headimage"));
				}
				
				// Back hands the registration popup to the handler as message 1 and shows the
				// first page again. Nothing here clears the text fields, so typed input stays.
				buttonRegistBack.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Message msg_back = new Message();
						msg_back.what = 1;
						msg_back.obj = TalsaRenLemonLoginCenter.popup_regist;
						TalsaRen.TalsaRenHandler.sendMessage(msg_back);
						TalsaRenLemonLoginCenter.popup.showAtLocation(TalsaRenLemonLoginCenter.rootView, Gravity.CENTER,0,0);
					}

				});

				buttonRegistSubmit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// All three inputs are trimmed, so a field holding only spaces counts as
						// empty. Leading and trailing spaces in a password are dropped before
						// comparing and sending.
						final String registName = edtRegistAccount.getText().toString().trim();
						final String registPwd = edtRegistPassword.getText().toString().trim();
						String registRePwd = edtRegistRePassword.getText().toString().trim();

						if (TextUtils.isEmpty(registName)
								|| TextUtils.isEmpty(registPwd)
								|| TextUtils.isEmpty(registRePwd)) {
							TalsaRenMyToast.showMessage(
									context,
									TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNull(context)
							);
							Log.i("tags",	"11");
						} else {
							// Checks run in this order: any empty field, then email format unless
							// GAME_ID is "320006" or "320011", then password match. The first
							// failure shows its toast, and no request is sent.
							if(!TalsaRen.GAME_ID.equals("320006")&&!TalsaRen.GAME_ID.equals("320011")&&!TalsaRenUtil.isEmail(registName)){
								TalsaRenMyToast.showMessage(
										context,
										TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNotEmail(context)
								);
								Log.i("tags","22");
								Log.i("tags",TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNotEmail(context));
								return;
							}
							if (!registPwd.equals(registRePwd)) {
								TalsaRenMyToast.showMessage(
										context,
										TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountPwdIsNotSame(context)
								);
								Log.i("tags","33");
							} else {
								TalsaRen.mSpinner.show();
								Bundle parms = new Bundle();
								parms.putString("username", registName);
								parms.putString("password", registPwd);
								parms.putString("udid", TalsaRen.UUID);
								parms.putString("udid2", TalsaRen.LMGoogleID);
								parms.putString("product_id", TalsaRen.GAME_ID);
								parms.putString("union_id", TalsaRen.UNION_ID);
								parms.putString("child_union_id", TalsaRen.UNION_SUB_ID);
								parms.putString("game_code", TalsaRen.GAMECODE);
								parms.putString("v", "Android3.1.3");

								// The request carries the plain password and a "v" version field.
								// Unlike fast login, it has no sign parameter.
								TalsaRen.asyncRequest(TalsaRenURLMessage.API_REGIST_URL, parms, "POST",
										new TalsaRen.IRequestListener() {
									@Override
									public void onComplete(
											int resultCode, String msg, String response) {
										
										Message msg_unshow = new Message();
										msg_unshow.what = 4;
										TalsaRen.TalsaRenHandler.sendMessage(msg_unshow);
										
										if (0 != resultCode) {
											TalsaRenMyToast.showMessage(context, msg);
										}
										if (0 == resultCode) {
											try {
												// On success, only the registration popup is handed
												// to message 1. Events are then sent, and the
												// account is saved as "lemon" with registName in
												// both name fields.
												JSONObject obj = TalsaRenUtil.parseJson(response);
												String user_id = obj.getString("user_id");
												String sign = obj.getString("sign");
												TalsaRen.LOGIN_AUTH_USERID = user_id;
												TalsaRen.LOGIN_AUTH_TOKEN = sign;
												TalsaRen.LOGIN_AUTH_DATA = response;
												if (!user_id.equals("null")&&user_id!=null) {
													Message msg2 = new Message();
													msg2.what = 1;
													msg2.obj = TalsaRenLemonLoginCenter.popup_regist;
													TalsaRen.TalsaRenHandler.sendMessage(msg2);
													
													//AppsFlyer event tracker
									                Map<String, Object> eventValue = new HashMap<String, Object>();
									                eventValue.put("userid", user_id);
									        		TalsaRen.AfEvent(context, "regist", eventValue);
									        		TalsaRen.AfEvent(context, "login", eventValue);
													
									        		//sqliteCreate
									        		if(TalsaRen.db.isHaveLemonColumn(user_id)){
									    			TalsaRen.db.insert_lemonaccount_pwd("lemon",registName,registName,TalsaRen.LOGIN_AUTH_TOKEN,user_id);
									        		}else if(!TalsaRen.db.isHaveLemonColumn(user_id)){
														TalsaRen.db.updateLemonData("lemon",registName,registName,TalsaRen.LOGIN_AUTH_TOKEN,user_id);
									        		}
									        		
									        		if(TalsaRen.db.select_lemonaccountTwice().getCount()==0){
												    	TalsaRen.db.insert_lemonaccount_pwdTwice("lemon",registName,registName,TalsaRen.LOGIN_AUTH_TOKEN,user_id);
												    }else{
												    	TalsaRen.db.updateLemonDataTwice("lemon",registName,registName,TalsaRen.LOGIN_AUTH_TOKEN,user_id);
												    }
												} else {
													TalsaRenMyToast.showMessage(
															context,
															"บัญชีนี้ไม่มีอยู่ กรุณาล็อกอินใหม่อีกครั้ง");
												}
											} catch (Exception e) {
												// A parse error is logged after message 4 is sent
												// again. Control still reaches adLogin and the
												// listener call below, because both sit outside this
												// try.
												Message msg_unshow2 = new Message();
												msg_unshow2.what = 4;
												TalsaRen.TalsaRenHandler.sendMessage(msg_unshow2);
												TalsaRenUtil.logd(TAG, ":Parse Json error:"
														+ e.getMessage());
											}
											
											//TODO ADRequest
											TalsaRenADSetting.adLogin(context);
										}

										// Unlike fast login, the listener is called for every
										// completed request, whatever the result code, with the
										// tag "regist".
										lemonloginCenterListener.onComplete("regist", resultCode , msg , response);
									}

									@Override
									public void onIOException(IOException e) {
										Message msg_unshow3 = new Message();
										msg_unshow3.what = 4;
										TalsaRen.TalsaRenHandler.sendMessage(msg_unshow3);
										lemonloginCenterListener.onComplete("regist", -2, e.getMessage(),"");
									}

									@Override
									public void onFileNotFoundException(
											FileNotFoundException e) {
										Message msg_unshow4 = new Message();
										msg_unshow4.what = 4;
										TalsaRen.TalsaRenHandler.sendMessage(msg_unshow4);
										lemonloginCenterListener.onComplete("regist", -3, e.getMessage(),"");
									}

									@Override
									public void onMalformedURLException(
											MalformedURLException e) {
										Message msg_unshow5 = new Message();
										msg_unshow5.what = 4;
										TalsaRen.TalsaRenHandler.sendMessage(msg_unshow5);
										lemonloginCenterListener.onComplete("regist", -4, e.getMessage(),"");
									}
								});
							}
						}

					}
				});
			}
		});
		
    }
	
	
    // 提示此機種不支援快速登入
    static AlertDialog accountShowAlert(Context context){
    	// Returns null when the context is an Activity that is finishing, so callers must check
    	// before showing. Otherwise it builds a dialog that back presses cannot cancel and that
    	// closes only through its single button.
    	if(context instanceof Activity && ((Activity) context).isFinishing()){
    		return null;
    	}
    	// The theme is looked up by the style name "Translucent_NoTitle" in the host package;
    	// getIdentifier returns 0 when no such style exists.
    	Context alertcontext = new ContextThemeWrapper(context, context.getResources().getIdentifier( "Translucent_NoTitle", "style", context.getPackageName()));
    	android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(alertcontext);
    	builder.setTitle("提示");
    	builder.setMessage("抱歉，您的機種目前不支援快速登錄。請您使用其它登錄方式，謝謝！");
    	builder.setCancelable(false);
    	builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
    	
    	return builder.create();
    	
    }
	
	

}
