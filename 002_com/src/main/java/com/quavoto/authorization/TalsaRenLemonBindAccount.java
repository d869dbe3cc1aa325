/*
 * Shows a popup where a player can bind the login stored on the device (a guest or a
 * facebook/googleplus entry) to a new username and password. The static method inflates a layout
 * chosen by language and wires the back and submit buttons. On submit, it reads the last stored
 * login from the local database into the static db_ fields. It then makes two chained POST
 * requests: the first sends the device identity and gets back user_id and sign, and the second
 * sends the new credentials with that sign to the bind endpoint. Progress goes to the shared
 * TalsaRen handler as what 1 or 4 messages, and results go to the caller's listener.
 */
package com.quavoto.authorization;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterFirst;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.useragree.TalsaRenUserAgree;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.quavoto.useragree.TalsaRenUserAgreeShow;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.talralio.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TalsaRenLemonBindAccount {
	private final static String TAG = "TalsaRenLemonLoginCenterBindaccount";
	/**
	 * Kept static so the back button and the nested request callbacks can pass the same popup to
	 * the handler after this method has returned; each call to the method replaces both
	 * references.
	 */
	static View rootViewbind;
	static PopupWindow popup_bind;

	/**
	 * Filled from the database on each submit and read again later inside the asynchronous
	 * callbacks, so a second submit before the first request finishes changes what the first
	 * request's callbacks see.
	 */
	static String db_type;
	static String db_nick;
	static String db_name;
	static String db_pwd;
	static String db_userid;

	// 游客绑定账号的功能
	public static void TalsaRenLemonBindAccount(final Context context,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

		// The layout depends on TalsaRen.GAME_LANG: zh-tw and th get their own skins and any other
		// value gets the default one. GAME_LANG must not be null, since equals is called on it.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (TalsaRen.GAME_LANG.equals("zh-tw")) {
			rootViewbind = inflater
					.inflate(
							TalsaRenRhelper
									.getLayoutResIDByName(
											context,
											"com_talsaren_tw_skinlayout_bind_account"),
							null);
		} else if (TalsaRen.GAME_LANG.equals("th")) {
			rootViewbind = inflater
					.inflate(
							TalsaRenRhelper
									.getLayoutResIDByName(
											context,
											"com_funapps_skinlayout_bind_account"),
							null);
		} else {
			rootViewbind = inflater
					.inflate(
							TalsaRenRhelper
									.getLayoutResIDByName(
											context,
											"com_talsaren_skinlayout_bind_account"),
							null);
		}

		// The popup is focusable and sized to its content so the three text fields can take
		// keyboard input; ADJUST_PAN together with INPUT_METHOD_NEEDED lets the soft keyboard show
		// over it.
		popup_bind = new PopupWindow(rootViewbind,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup_bind.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popup_bind
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		popup_bind.setFocusable(true);
		popup_bind.setBackgroundDrawable(null);
		popup_bind.showAtLocation(rootViewbind, Gravity.CENTER, 0, 0);

		// Every view is looked up by resource name through TalsaRenRhelper, so each of the three
		// layout variants has to define the same id names.
		final EditText edtAccount = (EditText) rootViewbind
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,
						"lemonregistaccount"));
		final EditText edtPassword = (EditText) rootViewbind
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,
						"lemonregistpassword"));
		final EditText reedtPassword = (EditText) rootViewbind
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,
						"lemonregistrepassword"));

		
		Button submitbtn = (Button) rootViewbind
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,
						"lemonregistsubmit"));
		Button btnback = (Button) rootViewbind.findViewById(TalsaRenRhelper
				.getIdResIDByName(context, "lemonregistback"));
		ImageView img = (ImageView) rootViewbind.findViewById(TalsaRenRhelper
				.getIdResIDByName(context, "root1_logo"));
		// For every GAME_ID except the two listed, the logo is replaced in zh-tw and th; other
		// languages keep the image set by the layout.
		if (!TalsaRen.GAME_ID.equals("320018")
				&& !TalsaRen.GAME_ID.equals("320019")) {
			TalsaRenLogUtil.i(TAG, "进入登录选择logo");
			if (TalsaRen.GAME_LANG.equals("zh-tw")) {
				img.setBackgroundResource(TalsaRenRhelper
						.getDrawableResIDByName(context, "com_talsaren_tw_head"));
			} else if (TalsaRen.GAME_LANG.equals("th")) {
				img.setBackgroundResource(TalsaRenRhelper
						.getDrawableResIDByName(context, "com_funapps__headimage"));
			}
		}
		// Hints come from the language manager, and both password fields get the same password
		// hint.
		edtAccount
				.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputName(context));
		edtAccount
				.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
		edtAccount.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context,
				"colss"));
		edtPassword
				.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputPwd(context));
		edtPassword
				.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
		edtPassword.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context,
				"colss"));
		
		reedtPassword
		.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputPwd(context));
reedtPassword
		.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
reedtPassword.setHintTextColor(TalsaRenRhelper.getColorResIDByName(context,
		"colss"));
		
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageBindAccount(context, submitbtn);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back posts what = 1 with the popup to the shared handler. If no account is
				// stored it opens the first-login screen, otherwise it shows the existing
				// second-login dialog again; the database is queried again for each check.
				Message msg2 = new Message();
				msg2.what = 1;
				msg2.obj = popup_bind;
				TalsaRen.TalsaRenHandler.sendMessage(msg2);

				if (TalsaRen.db.select_lemonaccount().getCount() == 0) {
					TalsaRenLemonLoginCenterFirst.lemonLoginCenterFirst(context,
							TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
				} else if (TalsaRen.db.select_lemonaccount().getCount() != 0) {

					TalsaRenLemonLoginCenterTwice.dialog.show();

				}
			}
		});

		submitbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// All three inputs are trimmed, so an entry of only spaces counts as empty and
				// leading or trailing spaces never reach the server.
				final String username = edtAccount.getText().toString().trim();
				final String userpwd = edtPassword.getText().toString().trim();
				String repeatPwd = reedtPassword.getText().toString().trim();

				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userpwd)
						|| TextUtils.isEmpty(repeatPwd)) {

					TalsaRenMyToast.showMessage(context,TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNull(context));
				} else {
					// The email format check is skipped only for GAME_ID 320006 and 320011. For
					// example, "player1" is accepted only for those two; every other game shows
					// the not-an-email toast and stops.
					if (!TalsaRen.GAME_ID.equals("320006")
							&& !TalsaRen.GAME_ID.equals("320011")) {
						if (!TalsaRenUtil.isEmail(username)) {

							TalsaRenMyToast.showMessage(context,TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNotEmail(context));
							return;
						}
					}
					
					// The comparison runs on the trimmed values, so "abc " and "abc" count as the
					// same password.
					if (!userpwd.equals(repeatPwd)) {

						TalsaRenMyToast.showMessage(context,TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountPwdIsNotSame(context));
						return;
					}
					// Past this point, every outcome of the two requests ends by sending at least
					// one what = 4 message to the handler. The validation failures above return
					// before the spinner appears.
					TalsaRen.mSpinner.show();

					Bundle requestparams = new Bundle();

					// After the loop, the db_ fields hold the last row the cursor returned. The
					// inner while uses up the cursor on the first outer pass, so later passes read
					// nothing. With an empty cursor the fields keep the values from an earlier
					// submit.
					Cursor cur = TalsaRen.db.select_lemonaccountTwice_Cursor();
					for (int i = 0; i < cur.getCount(); i++) {
						if (cur == null) {
							break;
						}
						while (cur.moveToNext()) {

							int loginuserindex = cur.getColumnIndex("type");
							int nickuserindex = cur.getColumnIndex("nick");
							int nameuserindex = cur.getColumnIndex("account");
							int pwduserindex = cur.getColumnIndex("pwd");
							int userIdIndex = cur.getColumnIndex("user_id");
							db_type = cur.getString(loginuserindex);
							db_nick = cur.getString(nickuserindex);
							db_name = cur.getString(nameuserindex);
							db_pwd = cur.getString(pwduserindex);
							db_userid = cur.getString(userIdIndex);
							Log.d(TAG, db_type);
							Log.d(TAG, db_nick);
							Log.d(TAG, db_name);
							Log.d(TAG, db_userid);

						}
					}
					cur.close();
					// mob_id comes from the stored row. An account named "guest" means the device
					// id is used (TalsaRen.UUID, or the MAC address when UUID is null). A row of
					// type guest sends its account name. Any other type, such as facebook, sends
					// the account name plus expand_mark set to the type. In each case sign is
					// md5(mob_id + GAMECODE + KEY).
					if ("guest".equals(db_name)) {

						TalsaRenLogUtil.i(TAG, "无法从本地拿到快速登录信息，启用旧版游客登录模式");
						if (TalsaRen.UUID != null) {
							String mobId = TalsaRen.UUID;
							requestparams.putString("mob_id", mobId);
							requestparams.putString("sign", TalsaRenUtil.md5(mobId
									+ TalsaRen.GAMECODE + TalsaRenURLMessage.KEY));
						} else {
							String localMacAddress = TalsaRenUtil
									.getLocalMacAddress(context);
							requestparams.putString("mob_id", localMacAddress);
							requestparams.putString(
									"sign",
									TalsaRenUtil.md5(localMacAddress
											+ TalsaRen.GAMECODE + TalsaRenURLMessage.KEY));
						}

					}

					else if ("guest".equals(db_type)) {
						Log.i(TAG, "111111");
						requestparams.putString("mob_id", db_name);
						requestparams.putString(
								"sign",
								TalsaRenUtil.md5(db_name + TalsaRen.GAMECODE
										+ TalsaRenURLMessage.KEY));
					} else {
						Log.i(TAG, "22222");

						TalsaRenLogUtil.i(TAG, "db_userid=" + db_name);
						requestparams.putString("mob_id", db_name);
						requestparams.putString("expand_mark", db_type);
						requestparams.putString(
								"sign",
								TalsaRenUtil.md5(db_name + TalsaRen.GAMECODE
										+ TalsaRenURLMessage.KEY));
					}
					// Device and game context is sent with the register call. udid falls back to
					// the MAC address in the same way as the guest mob_id, so one device gives the
					// same value every time.
					requestparams.putString("ip",
							TalsaRenUtil.getLocalIpAddress(context));
					if (TalsaRen.UUID != null) {
						requestparams.putString("udid", TalsaRen.UUID);
					} else {
						requestparams.putString("udid",
								TalsaRenUtil.getLocalMacAddress(context));
					}
					requestparams.putString("udid2", TalsaRen.LMGoogleID);
					requestparams.putString("product_id", TalsaRen.GAME_ID);
					requestparams.putString("union_id", TalsaRen.UNION_ID);
					requestparams
							.putString("child_union_id", TalsaRen.UNION_SUB_ID);
					requestparams.putString("game_code", TalsaRen.GAMECODE);
					requestparams.putString("clientVersion", "Android" + "3.1.3");
					requestparams.putString("user_lang", TalsaRen.USER_LANG);

					TalsaRenLogUtil.i(TAG, "mob_id=" + db_name);
					TalsaRenLogUtil.i(TAG, "ip=" + TalsaRenUtil.getLocalIpAddress(context));
					TalsaRenLogUtil.i(TAG, "udid=" + TalsaRen.UUID);
					TalsaRenLogUtil.i(TAG, "udid2=" + TalsaRen.LMGoogleID);
					TalsaRenLogUtil.i(TAG, "product_id=" + TalsaRen.GAME_ID);
					TalsaRenLogUtil.i(TAG, "union_id=" + TalsaRen.UNION_ID);
					TalsaRenLogUtil.i(TAG, "child_union_id=" + TalsaRen.UNION_SUB_ID);
					TalsaRenLogUtil.i(TAG, "game_code=" + TalsaRen.GAMECODE);
					TalsaRenLogUtil.i(TAG, "clientVersion=" + "Android" + "3.1.3");
					TalsaRenLogUtil.i(TAG, "user_lang=" + TalsaRen.USER_LANG);
					// The first request goes to API_FREGIST_URL. Each failure reports "login" to
					// the listener with its own code: -4 for a malformed URL, -2 for an I/O error
					// and -3 for file not found. -1 is used for any exception while handling the
					// response.
					TalsaRen.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL,
							requestparams, "POST", new TalsaRen.IRequestListener() {
								public void onMalformedURLException(
										MalformedURLException e) {
									Message msg = new Message();
									msg.what = 4;
									TalsaRen.TalsaRenHandler.sendMessage(msg);
									lemonloginCenterListener.onComplete("login", -4, e.getMessage(), "");
								}

								public void onIOException(IOException e) {
									Message msg = new Message();
									msg.what = 4;
									TalsaRen.TalsaRenHandler.sendMessage(msg);
									lemonloginCenterListener.onComplete("login", -2, e.getMessage(), "");
								}

								@Override
								public void onFileNotFoundException(
										FileNotFoundException e) {
									Message msg = new Message();
									msg.what = 4;
									TalsaRen.TalsaRenHandler.sendMessage(msg);
									lemonloginCenterListener.onComplete("login", -3, e.getMessage(), "");
								}

								@Override
								public void onComplete(int code, String desc,
										String response) {
									// The response must contain user_id and sign. If either is
									// missing, getString throws, the catch sends what = 4 and the
									// listener receives -1 with the exception message.
									try {

										JSONObject json = TalsaRenUtil
												.parseJson(response);

										final String userid = json
												.getString("user_id");

										final String sign = json
												.getString("sign");
										// 调用接口
										Bundle request2params = new Bundle();

										// The second request repeats the same mob_id and sign
										// selection as the first, using the same db_ fields, and
										// adds the typed username and password.
										request2params.putString("username", username);
										request2params.putString("password", userpwd);
										if (TalsaRen.UUID != null) {
											request2params.putString("udid", TalsaRen.UUID);
										} else {
											request2params.putString("udid", TalsaRenUtil
													.getLocalMacAddress(context));
										}
										if ("guest".equals(db_name)) {

											TalsaRenLogUtil.i(
													TAG,
													"无法从本地拿到快速登录信息，启用旧版游客登录模式");
											if (TalsaRen.UUID != null) {
												String mobId = TalsaRen.UUID;
												request2params.putString("mob_id", mobId);
												request2params.putString("sign",
														TalsaRenUtil.md5(mobId
																+ TalsaRen.GAMECODE
																+ TalsaRenURLMessage.KEY));
											} else {
												String localMacAddress = TalsaRenUtil
														.getLocalMacAddress(context);
												request2params.putString("mob_id",
														localMacAddress);
												request2params.putString(
														"sign",
														TalsaRenUtil
																.md5(localMacAddress
																		+ TalsaRen.GAMECODE
																		+ TalsaRenURLMessage.KEY));
											}

										}

										else if ("guest".equals(db_type)) {
											Log.i(TAG, "111111");
											request2params.putString("mob_id", db_name);
											request2params.putString("sign",
													TalsaRenUtil.md5(db_name
															+ TalsaRen.GAMECODE
															+ TalsaRenURLMessage.KEY));
										} else {
											Log.i(TAG, "22222");

											TalsaRenLogUtil.i(TAG, "db_userid="
													+ db_name);
											request2params.putString("mob_id", db_name);
											request2params.putString("expand_mark",
													db_type);
											request2params.putString("sign",
													TalsaRenUtil.md5(db_name
															+ TalsaRen.GAMECODE
															+ TalsaRenURLMessage.KEY));
										}

										request2params
												.putString("udid2", TalsaRen.LMGoogleID);
										// This replaces the sign computed locally just above with
										// the one returned by the first request, so the bind call
										// carries the server-issued sign.
										request2params.putString("sign", sign);
										request2params.putString("product_id",
												TalsaRen.GAME_ID);
										request2params.putString("union_id",
												TalsaRen.UNION_ID);
										request2params.putString("child_union_id",
												TalsaRen.UNION_SUB_ID);
										request2params.putString("game_code",
												TalsaRen.GAMECODE);
										// The client version goes under the key v here, while the
										// first request sent it as clientVersion.
										request2params.putString("v", "Android"
												+ "3.1.3");
										request2params.putString("user_lang",
												TalsaRen.USER_LANG);

										// The second request goes to BIND_ACCOUNT and uses the
										// same failure codes (-4, -2, -3, -1) as the first.
										TalsaRen.asyncRequest(
												TalsaRenURLMessage.BIND_ACCOUNT,
												request2params, "POST",
												new TalsaRen.IRequestListener() {

													@Override
													public void onMalformedURLException(
															MalformedURLException e) {
														Message msg = new Message();
														msg.what = 4;

														TalsaRen.TalsaRenHandler.sendMessage(msg);

														lemonloginCenterListener
																.onComplete(
																		"login",
																		-4,
																		e.getMessage(),
																		"");
													}

													@Override
													public void onIOException(
															IOException e) {
														Message msg = new Message();
														msg.what = 4;

														TalsaRen.TalsaRenHandler.sendMessage(msg);

														lemonloginCenterListener
																.onComplete(
																		"login",
																		-2,
																		e.getMessage(),
																		"");
													}

													@Override
													public void onFileNotFoundException(
															FileNotFoundException e) {
														Message msg = new Message();
														msg.what = 4;

														TalsaRen.TalsaRenHandler.sendMessage(msg);

														lemonloginCenterListener
																.onComplete(
																		"login",
																		-3,
																		e.getMessage(),
																		"");
													}

													@Override
													public void onComplete(
															int code,
															String desc,
															String response) {
														// what = 4 is sent before code is checked, so it
														// goes out for success and server errors alike. A
														// non-zero code only shows desc as a toast and does
														// not call the listener.
														Message msg = new Message();
														msg.what = 4;

														TalsaRen.TalsaRenHandler.sendMessage(msg);
														if (code == 0) {
															// The ad login hook runs on any code 0, before the
															// response is parsed.
															TalsaRenADSetting.adLogin(context);
															try {

																JSONObject json2 = TalsaRenUtil
																		.parseJson(response);

																String userid = json2
																		.getString("user_id");
																Log.e("talsaren",
																		"userid"
																				+ userid);
																String sign = json2
																		.getString("sign");

																// A user_id equal to the text "null" gets a fixed
																// toast instead of a login. The popup stays open and
																// the listener is not called.
																if (userid
																		.equals("null")
																		|| userid == null) {

																	TalsaRenMyToast.showMessage(context,"บัญชีนี้ไม่มีอยู่ กรุณาล็อกอินใหม่อีกครั้ง");

																} else {
																	// On success, the popup is posted with what = 1, a
																	// lemon_login event is recorded with the user id,
																	// and user id and sign become the global login auth
																	// values.
																	Message msg2 = new Message();
																	msg2.what = 1;
																	msg2.obj = popup_bind;
																	TalsaRen.TalsaRenHandler
																			.sendMessage(msg2);

																	Map<String, Object> map = new HashMap<String, Object>();

																	map.put("userid",userid);
																	TalsaRen.AfEvent(context, "lemon_login", map);

																	TalsaRen.LOGIN_AUTH_USERID = userid;
																	TalsaRen.LOGIN_AUTH_TOKEN = sign;
																	Log.e("talsaren","TalsaRen.LOGIN_AUTH_USERID"+ TalsaRen.LOGIN_AUTH_USERID);
																	
																	// The agreement notice appears only when this user
																	// id has no stored agreement and the
																	// show-after-login switch is on.
																	boolean useragree = TalsaRenUserAgreeSharedPreferences
																			.TalsaRenUserAgreeGetBool(
																					context , userid);
																	
																	TalsaRenLogUtil.i(TAG,"当前用户的userId："+userid);
																	TalsaRenLogUtil.i(TAG,"当前用户的UserAgree："+useragree);
																	if (useragree == false) {
																		if (TalsaRenUserAgreeShow.useragree_showin_loginafter) {
																			TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context , userid);
																		}
																	}

																	// The new login is saved locally with a label that
																	// depends on the original type. guest becomes
																	// "lemon" with the username in both name arguments.
																	// facebook and googleplus keep db_name as the second
																	// name under their own labels. Any other type stores
																	// nothing.
																	if (db_type.equals("guest")) {

																		TalsaRenLemonLogin.Datastorage(context, "lemon", userid, username,username, userpwd);

																	} else if (db_type.equals("facebook")) {
																		TalsaRenLogUtil.i(TAG, "fb:"+ db_name);
																		TalsaRenLemonLogin.Datastorage(context, "facebooksg", userid, username,db_name, userpwd);
																	} else if (db_type.equals("googleplus")) {

																		TalsaRenLemonLogin.Datastorage(context, "googlesg", userid, username,db_name, userpwd);

																	}
																	// The listener receives the raw code, desc and
																	// response of the bind call, not those of the first
																	// request.
																	lemonloginCenterListener.onComplete("login", code, desc, response);
																}

															} catch (Exception e) {
																// If parsing the bind response fails, what = 4 is
																// sent a second time and the listener receives -1
																// with the exception message.
																Message msg3 = new Message();
																msg3.what = 4;

																TalsaRen.TalsaRenHandler.sendMessage(msg3);
																
																TalsaRenUtil.logd(TAG, ":Parse Json error:"+ e.getMessage());
																lemonloginCenterListener.onComplete("login", -1, e.getMessage(), "");

															}
														} else {
															TalsaRenMyToast.showMessage(context,desc);
														}

													}

												});
									} catch (Exception e) {
										Message msg = new Message();
										msg.what = 4;
										TalsaRen.TalsaRenHandler.sendMessage(msg);
										TalsaRenExceptionUtil.handle(e);
										lemonloginCenterListener.onComplete("login", -1, e.getMessage(), "");
									}

								}
							});
				}

			};
		});
	}

}
