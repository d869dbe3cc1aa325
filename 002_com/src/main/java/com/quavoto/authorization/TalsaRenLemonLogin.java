/*
 * Builds and shows the account-and-password login popup, sends the entered credentials to the
 * login endpoint, and records a successful login on the device. TalsaRenLemonlogin inflates a
 * layout chosen by TalsaRen.GAME_LANG, wires the cancel and submit buttons, and returns at once.
 * All later work runs in the click handlers and in the asynchronous request callback. On success
 * the callback puts the user id, sign and raw response into TalsaRen's static LOGIN_AUTH fields,
 * calls Datastorage to write both account tables, and only then reports to the caller's listener.
 * Closing the popup and the other UI steps are posted as numbered messages to
 * TalsaRen.TalsaRenHandler rather than done here.
 */
package com.quavoto.authorization;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRen.ILemonLoginCenterListener;
import com.talsaren.android.TalsaRen.IRequestListener;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenADSetting;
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

public class TalsaRenLemonLogin {
	/**
	 * Shared by every call. Each call replaces it, and the cancel and success paths read it only
	 * when they run, so they always post whichever popup was created last.
	 */
	static PopupWindow popup_login;
	private static final String TAG = "TalsaRenLemonLoginCenterLogin";
	/**
	 * Set by each call to the freshly inflated tree. The popup content and every view lookup below
	 * come from it.
	 */
	static View rootViewLogin;

	/***
	 * 登录方法
	 * 
	 * @param context
	 * @param lemonloginCenterListener
	 */
	public static void TalsaRenLemonlogin(final Context context,
			final ILemonLoginCenterListener lemonloginCenterListener) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// "zh-tw" and "th" each get their own layout name, and any other GAME_LANG falls back to
		// the default layout. The resource id is resolved by name at run time, so a missing layout
		// name surfaces only here.
		if (TalsaRen.GAME_LANG.equals("zh-tw")) {
			rootViewLogin = inflater
					.inflate(
							TalsaRenRhelper.getLayoutResIDByName(context,
									"com_talsaren_tw_skinlayout_login"), null);
		}else if (TalsaRen.GAME_LANG.equals("th")) {
			rootViewLogin = inflater
					.inflate(
							TalsaRenRhelper.getLayoutResIDByName(context,
									"com_funapps_skinlayout_login"), null);
		} else {
			rootViewLogin = inflater.inflate(
					TalsaRenRhelper.getLayoutResIDByName(context,
							"com_talsaren_skinlayout_login"), null);
		}
		// The trailing true makes the popup focusable so the EditTexts can take keyboard input.
		// ADJUST_PAN together with INPUT_METHOD_NEEDED keeps the focused field visible when the
		// soft keyboard opens.
		popup_login = new PopupWindow(rootViewLogin,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popup_login
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popup_login.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup_login.setFocusable(true);
		popup_login.setBackgroundDrawable(null);
		// The popup is shown before the views are looked up, which works because the lookups need
		// only the inflated tree, not the window.
		popup_login.showAtLocation(rootViewLogin, Gravity.CENTER, 0, 0);
		// 账号
		final EditText edtAccount = (EditText) rootViewLogin
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,
						"lemonloginaccount"));
		// 密码
		final EditText edtPassword = (EditText) rootViewLogin
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,
						"lemonloginpassword"));
		// 提交登录
		Button btnLogin = (Button) rootViewLogin.findViewById(TalsaRenRhelper
				.getIdResIDByName(context, "lemonloginsubmit"));
		// 取消登录
		Button cancelBtnLogin = (Button) rootViewLogin
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,
						"lemonloginback"));

		ImageView login_root = (ImageView) rootViewLogin
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,
						"root1_logo"));
		// For the two listed GAME_ID values the layout's own logo is kept. For any other game,
		// zh-tw and th swap in a header drawable, and every other language also keeps the layout
		// default.
		if (TalsaRen.GAME_ID.equals("320018")||TalsaRen.GAME_ID.equals("320019")) {

		} else {
			TalsaRenLogUtil.i("TalsaRenLemonLoginCenterLogin", "进入登录选择logo");
			if (TalsaRen.GAME_LANG.equals("zh-tw")) {
				login_root.setBackgroundResource(TalsaRenRhelper
						.getDrawableResIDByName(context, "com_talsaren_tw_head"));
			}else if(TalsaRen.GAME_LANG.equals("th"))
			{
				login_root.setBackgroundResource(TalsaRenRhelper
						.getDrawableResIDByName(context, "com_funapps__headimage"));
			}
		}

		// Button text and field hints come from the language manager, so they follow the current
		// language rather than the strings in the layout.
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageSubmit(context,
				btnLogin);
		edtAccount
				.setHint(TalsaRenLemonLanguageManage
						.TalsaRenLanguageManageInputName(context));
		edtAccount.setTextColor(TalsaRenRhelper.getColorResIDByName(
				context, "colss"));
		edtAccount.setHintTextColor(TalsaRenRhelper.getColorResIDByName(
				context, "colss"));
		edtPassword
				.setHint(TalsaRenLemonLanguageManage
						.TalsaRenLanguageManageInputPwd(context));
		edtPassword.setTextColor(TalsaRenRhelper.getColorResIDByName(
				context, "colss"));
		edtPassword.setHintTextColor(TalsaRenRhelper.getColorResIDByName(
				context, "colss"));
		// 取消
		cancelBtnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 1 with the popup as obj is the same message the success path sends. The
				// next screen is then picked from the number of saved accounts.
				Message message1 = new Message();
				message1.what = 1;
				message1.obj = popup_login;
				TalsaRen.TalsaRenHandler.sendMessage(message1);
				// 没有账号记录时回到首次登录界面
				if (TalsaRen.db.select_lemonaccount().getCount() == 0) {
					TalsaRenLemonLoginCenterFirst.lemonLoginCenterFirst(
							context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
				} else if (TalsaRen.db.select_lemonaccount().getCount() != 0) {
					// 第2次用户登录 的时候 如果用户继续退出操作。直接 Dialog show
					if (TalsaRenLemonLoginCenterTwice.dialog != null) {
						TalsaRenLemonLoginCenterTwice.dialog.show();
					} else {
						TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context,
								lemonloginCenterListener);
					}
				}
			}
		});

		// 提交登录
		btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are read at click time, so any edits made after the popup opened are
				// used.
				final String username = edtAccount.getText().toString();
				final String userpwd = edtPassword.getText().toString();
				// Checks run in this order. Both fields must be non-empty. The two listed GAME_ID
				// values then skip the email check. For every other game, a username that fails
				// TalsaRenUtil.isEmail gets a toast and no request is sent. Example: game "320006"
				// with user "player1" submits, while any other game with "player1" only shows the
				// not-email toast.
				if (!TextUtils.isEmpty(username)&& !TextUtils.isEmpty(userpwd)) {
					if (TalsaRen.GAME_ID.equals("320006")||TalsaRen.GAME_ID.equals("320011")) {
						// The spinner is shown before the request goes out. Every callback below
						// posts code 4 to the handler first, whatever the outcome.
						TalsaRen.mSpinner.show();
						/***
						 * 用户输入用户名和用户密码 用于本地用户的登录操作
						 */
						Bundle bundle = new Bundle();
						bundle.putString("username", username);
						bundle.putString("password", userpwd);
						// udid falls back to the local MAC address when TalsaRen.UUID is null.
						// safe_code is always TalsaRen.UUID, even when that is null.
						if (TalsaRen.UUID != null) {
							bundle.putString("udid", TalsaRen.UUID);
						} else {
							bundle.putString("udid", TalsaRenUtil
									.getLocalMacAddress(context));
						}
						bundle.putString("udid2", TalsaRen.LMGoogleID);
						bundle.putString("product_id", TalsaRen.GAME_ID);
						bundle.putString("union_id", TalsaRen.UNION_ID);
						bundle.putString("child_union_id",
								TalsaRen.UNION_SUB_ID);
						bundle.putString("game_code", TalsaRen.GAMECODE);
						bundle.putString("v", "Android3.1.3");
						bundle.putString("safe_code", TalsaRen.UUID);
						bundle.putString("user_lang", TalsaRen.USER_LANG);
						// POST 提交过去
						TalsaRen.asyncRequest(TalsaRenURLMessage.API_LOGIN_URL,
								bundle, "POST", new IRequestListener() {
									@Override
									public void onComplete(int responseCode,
											String responseMessage, String data) {
										Message message2 = new Message();
										message2.what = 4;
										TalsaRen.TalsaRenHandler
												.sendMessage(message2);
										// Only code 0 is parsed. Any other code shows
										// responseMessage as a toast, and the listener is not
										// called, so the caller gets no callback for a rejected
										// login.
										if (responseCode == 0) {
											// 通知广告模块登录
											TalsaRenADSetting
													.adLogin(context);
											// getString throws when a key is absent. A body
											// missing any of user_id, sign, mobile or twoConfirm
											// therefore jumps to the catch before any LOGIN_AUTH
											// field is set, and the listener gets -1. adLogin has
											// already run by that point.
											try {
												JSONObject json = TalsaRenUtil
														.parseJson(data);
												String user_id = json
														.getString("user_id");
												String sign = json
														.getString("sign");
												@SuppressWarnings("unused")
												String mobile = json
														.getString("mobile");
												@SuppressWarnings("unused")
												String twoConfirm = json
														.getString("twoConfirm");
												TalsaRen.LOGIN_AUTH_USERID = user_id;
												TalsaRen.LOGIN_AUTH_TOKEN = sign;
												TalsaRen.LOGIN_AUTH_DATA = data;
												// org.json returns the text "null" for a JSON null.
												// In that case a fixed Thai message is shown, the
												// popup stays open and the listener is not called,
												// though the three LOGIN_AUTH fields were already
												// assigned just above.
												if (user_id.equals("null")
														|| user_id == null) {
													TalsaRenMyToast
															.showMessage(
																	context,
																	"บัญชีนี้ไม่มีอยู่ กรุณาล็อกออินใหม่อีกครั้ง");
												} else {
													Message message3 = new Message();
													message3.what = 1;
													message3.obj = popup_login;
													TalsaRen.TalsaRenHandler
															.sendMessage(message3);
													// 登陆的事件
													Map<String, Object> eventValue = new HashMap<String, Object>();
													eventValue.put("userid",
															user_id);
													TalsaRen.AfEvent(context,
															"login",
															eventValue);
													// Next, Datastorage saves the account rows before
													// the listener hears of success. The username is
													// passed as both the account and the username.
													TalsaRenLogUtil
															.i("TalsaRenLemonLoginCenterLogin",
																	"进入登录7");
													// 用户登录成功 在数据库中添加使用记录
													Datastorage(context,
															"lemon", user_id,
															username,
															username,
															userpwd);
													lemonloginCenterListener
															.onComplete(
																	"login",
																	responseCode,
																	responseMessage,
																	data);
												}
											} catch (Exception e) {
												Message message4 = new Message();
												message4.what = 4;
												TalsaRen.TalsaRenHandler
														.sendMessage(message4);
												TalsaRenUtil.logd(
														"TalsaRenLemonLoginCenterLogin",
														":Parse Json error:"
																+ e.getMessage());
												lemonloginCenterListener.onComplete("login", -1, e.getMessage(), "");
											}
										} else {
											TalsaRenMyToast.showMessage(
													context, responseMessage);
										}
									}

									@Override
									public void onIOException(IOException e) {
										Message message1 = new Message();
										message1.what = 4;
										TalsaRen.TalsaRenHandler
												.sendMessage(message1);
										// Transport failures map to fixed codes, each with the
										// exception text as message and empty data: -2 for
										// IOException, -3 for FileNotFoundException and -4 for
										// MalformedURLException. Parse failure above uses -1.
										lemonloginCenterListener.onComplete(
												"login", -2, e.getMessage(),
												"");
									}

									@Override
									public void onFileNotFoundException(
											FileNotFoundException e) {
										Message message1 = new Message();
										message1.what = 4;
										TalsaRen.TalsaRenHandler
												.sendMessage(message1);
										lemonloginCenterListener.onComplete(
												"login", -3, e.getMessage(),
												"");
									}

									@Override
									public void onMalformedURLException(
											MalformedURLException e) {
										Message message1 = new Message();
										message1.what = 4;
										TalsaRen.TalsaRenHandler
												.sendMessage(message1);
										lemonloginCenterListener.onComplete(
												"login", -4, e.getMessage(),
												"");
									}
								});
					} else if (TalsaRenUtil.isEmail(username)) {
						// 满足条件的情况下 我们去调用请求方法
						TalsaRen.mSpinner.show();
						/***
						 * 用户输入用户名和用户密码 用于本地用户的登录操作
						 */
						Bundle bundle = new Bundle();
						// This branch uses the same payload and callback as the listed-game
						// branch. It is reached only after the username passes the email check.
						bundle.putString("username", username);
						bundle.putString("password", userpwd);
						if (TalsaRen.UUID != null) {
							bundle.putString("udid", TalsaRen.UUID);
						} else {
							bundle.putString("udid", TalsaRenUtil
									.getLocalMacAddress(context));
						}
						bundle.putString("udid2", TalsaRen.LMGoogleID);
						bundle.putString("product_id", TalsaRen.GAME_ID);
						bundle.putString("union_id", TalsaRen.UNION_ID);
						bundle.putString("child_union_id",
								TalsaRen.UNION_SUB_ID);
						bundle.putString("game_code", TalsaRen.GAMECODE);
						bundle.putString("v", "Android3.1.3");
						bundle.putString("safe_code", TalsaRen.UUID);
						bundle.putString("user_lang", TalsaRen.USER_LANG);
						// POST 提交过去
						TalsaRen.asyncRequest(TalsaRenURLMessage.API_LOGIN_URL,
								bundle, "POST", new IRequestListener() {
									@Override
									public void onComplete(int responseCode,
											String responseMessage, String data) {
										Message message2 = new Message();
										message2.what = 4;
										TalsaRen.TalsaRenHandler
												.sendMessage(message2);
										if (responseCode == 0) {
											// 通知广告模块登录
											TalsaRenADSetting
													.adLogin(context);
											try {
												JSONObject json = TalsaRenUtil
														.parseJson(data);
												String user_id = json
														.getString("user_id");
												String sign = json
														.getString("sign");
												@SuppressWarnings("unused")
												String mobile = json
														.getString("mobile");
												@SuppressWarnings("unused")
												String twoConfirm = json
														.getString("twoConfirm");
												TalsaRen.LOGIN_AUTH_USERID = user_id;
												TalsaRen.LOGIN_AUTH_TOKEN = sign;
												TalsaRen.LOGIN_AUTH_DATA = data;
												if (user_id.equals("null")
														|| user_id == null) {
													TalsaRenMyToast
															.showMessage(
																	context,
																	"บัญชีนี้ไม่มีอยู่ กรุณาล็อกออินใหม่อีกครั้ง");
												} else {
													Message message3 = new Message();
													message3.what = 1;
													message3.obj = popup_login;
													TalsaRen.TalsaRenHandler
															.sendMessage(message3);
													// 登陆的事件
													Map<String, Object> eventValue = new HashMap<String, Object>();
													eventValue.put("userid",
															user_id);
													TalsaRen.AfEvent(context,
															"login",
															eventValue);
													TalsaRenLogUtil
															.i("TalsaRenLemonLoginCenterLogin",
																	"进入登录7");
													// 用户登录成功 在数据库中添加使用记录
													Datastorage(context,
															"lemon", user_id,
															username,
															username,
															userpwd);
													lemonloginCenterListener
															.onComplete(
																	"login",
																	responseCode,
																	responseMessage,
																	data);
												}
											} catch (Exception e) {
												Message message4 = new Message();
												message4.what = 4;
												TalsaRen.TalsaRenHandler
														.sendMessage(message4);
												TalsaRenUtil.logd(
														"TalsaRenLemonLoginCenterLogin",
														":Parse Json error:"
																+ e.getMessage());
												lemonloginCenterListener.onComplete("login", -1, e.getMessage(), "");
											}
										} else {
											TalsaRenMyToast.showMessage(
													context, responseMessage);
										}
									}

									@Override
									public void onIOException(IOException e) {
										Message message1 = new Message();
										message1.what = 4;
										TalsaRen.TalsaRenHandler
												.sendMessage(message1);
										lemonloginCenterListener.onComplete(
												"login", -2, e.getMessage(),
												"");
									}

									@Override
									public void onFileNotFoundException(
											FileNotFoundException e) {
										Message message1 = new Message();
										message1.what = 4;
										TalsaRen.TalsaRenHandler
												.sendMessage(message1);
										lemonloginCenterListener.onComplete(
												"login", -3, e.getMessage(),
												"");
									}

									@Override
									public void onMalformedURLException(
											MalformedURLException e) {
										Message message1 = new Message();
										message1.what = 4;
										TalsaRen.TalsaRenHandler
												.sendMessage(message1);
										lemonloginCenterListener.onComplete(
												"login", -4, e.getMessage(),
												"");
									}
								});
					} else {
						// For a game outside the list, a non-email account ends here with a toast.
						// No request is made and the listener is not called.
						TalsaRenMyToast.showMessage(context,
								TalsaRenLemonLanguageManage
										.TalsaRenLanguageManageAccountIsNotEmail(context));
					}
				} else {
					// If either field is empty, whatever the game, only the account-is-null toast
					// is shown.
					TalsaRenMyToast.showMessage(context, TalsaRenLemonLanguageManage
							.TalsaRenLanguageManageAccountIsNull(context));
				}
			}
		});
	}

	/**
	 * Saves a completed login. First it shows the user-agreement notice if needed, then it writes
	 * the first account table and the second one. Public and static, so any caller holding a user
	 * id after a successful login can use it.
	 */
	public static void Datastorage(final Context context, String loginType,
			String userid, String account, String username, String password) {
		/**
		 * 检查用户是否同意用户协议
		 */
		boolean userAgree = TalsaRenUserAgreeSharedPreferences
				.TalsaRenUserAgreeGetBool(context, userid);
		TalsaRenLogUtil.i(TAG, "当前用户的userId：" + userid);
		TalsaRenLogUtil.i(TAG, "当前用户的userAgree：" + userAgree);
		// The notice appears only when this userid has not agreed and
		// TalsaRenUserAgreeShow.useragree_showin_loginafter is set. An agreed user goes straight
		// on to the database step.
		if (userAgree) {

		} else {
			if (TalsaRenUserAgreeShow.useragree_showin_loginafter) {
				TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context, userid);
			}
		}

		// 在我们当前的数据库中添加当前的用户登录信息 数据库中第一次添加的
		if (TalsaRen.db.isHaveLemonColumn(userid)) {
			// The first table is written by insert or by update, as chosen by
			// isHaveLemonColumn(userid). Both calls receive the same five values in the same
			// order.
			TalsaRen.db.insert_lemonaccount_pwd(loginType, account, username,
					password, userid);
		} else if (!TalsaRen.db.isHaveLemonColumn(userid)) {
			TalsaRen.db.updateLemonData(loginType, account, username, password,
					userid);
		}

		/***
		 * 在第二张表中存储当前用户的上次登录数据
		 */
		Cursor cursor = TalsaRen.db.select_lemonaccountTwice();
		// An empty second table gets an insert, and one or more rows lead to an update instead.
		// The cursor is used only for its count and is closed once both writes are done.
		if (cursor.getCount() == 0) {
			TalsaRen.db.insert_lemonaccount_pwdTwice(loginType, account,
					username, password, userid);
		} else {
			TalsaRen.db.updateLemonDataTwice(loginType, account,
					username, password, userid);
		}
		cursor.close();
	}

}
