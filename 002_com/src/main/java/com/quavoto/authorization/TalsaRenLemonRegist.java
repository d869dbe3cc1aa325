/*
 * Builds and shows the registration popup, checks the three fields, and posts a new account to the
 * registration endpoint. TalsaRenLemonRegist first posts code 2 with the second-login dialog to
 * TalsaRen.TalsaRenHandler, then shows its own popup. Cancel posts code 1 with this popup and
 * shows that dialog again. On a code-0 response the callback tracks the registration, closes the
 * popup, stores the returned user id and sign in TalsaRen's static LOGIN_AUTH fields, runs the
 * user-agreement check and writes both account tables, much as TalsaRenLemonLogin.Datastorage does
 * after login. Unlike login, the caller's listener is called for every completed server response,
 * success or not.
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
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;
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

public class TalsaRenLemonRegist {
	private static final String TAG = "TalsaRenLemonLoginCenterRegist";

	/**
	 * 游戏注册
	 * 
	 * @param context
	 * @param lemonloginCenterListener
	 */
	public static void TalsaRenLemonRegist(final Context context,
			final ILemonLoginCenterListener lemonloginCenterListener) {
		View rootView;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Layout choice follows the login screen: "zh-tw" and "th" have their own registration
		// layouts, and every other GAME_LANG uses the default.
		if (TalsaRen.GAME_LANG.equals("zh-tw")) {
			rootView = inflater
					.inflate(
							TalsaRenRhelper.getLayoutResIDByName(context,
									"com_talsaren_tw_skinlayout_regist"), null);
		}else if (TalsaRen.GAME_LANG.equals("th")) {
			rootView = inflater
					.inflate(
							TalsaRenRhelper.getLayoutResIDByName(context,
									"com_funapps_skinlayout_regist"), null);
		}
		else {
			rootView = inflater.inflate(
					TalsaRenRhelper.getLayoutResIDByName(context,
							"com_talsaren_skinlayout_regist"), null);
		}

		// Held in a local rather than a static field, so each call's listeners capture their own
		// popup.
		final PopupWindow popup_regist = new PopupWindow(rootView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		popup_regist
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popup_regist.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		// Code 2 carries TalsaRenLemonLoginCenterTwice.dialog, which is logged first and may be
		// null. It is posted before this popup is shown, and cancel below shows the same dialog
		// again.
		Message message = new Message();
		message.what = 2;
		message.obj = TalsaRenLemonLoginCenterTwice.dialog;
		TalsaRenLogUtil.i("Dialog", "dismiss:"
				+ TalsaRenLemonLoginCenterTwice.dialog);
		TalsaRen.TalsaRenHandler.sendMessage(message);
		popup_regist.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		// 账号
		final EditText edtRegistAccount = (EditText) rootView
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,
						"lemonregistaccount"));
		// 密码
		final EditText edtRegistPassword = (EditText) rootView
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,
						"lemonregistpassword"));
		// 重复密码
		final EditText edtRegistRePassword = (EditText) rootView
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,
						"lemonregistrepassword"));
		// 提交注册
		Button btnRegist = (Button) rootView.findViewById(TalsaRenRhelper
				.getIdResIDByName(context, "lemonregistsubmit"));
		// 取消注册
		final Button cancelBtnRegist = (Button) rootView
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,
						"lemonregistback"));
		// 添加游戏的logo
		ImageView logo = (ImageView) rootView.findViewById(TalsaRenRhelper
				.getIdResIDByName(context, "root1_logo"));

		// Same logo rule as login: the two listed GAME_ID values keep the layout logo, and other
		// games get a zh-tw or th header drawable.
		if (TalsaRen.GAME_ID.equals("320018")||TalsaRen.GAME_ID.equals("320019")) {

		} else {
			TalsaRenLogUtil.i("TalsaRenLemonLoginCenterRegist", "进入登录选择logo");
			if (TalsaRen.GAME_LANG.equals("zh-tw")) {
				logo.setBackgroundResource(TalsaRenRhelper
						.getDrawableResIDByName(context, "com_talsaren_tw_head"));
			}else if(TalsaRen.GAME_LANG.equals("th"))
			{
				logo.setBackgroundResource(TalsaRenRhelper
						.getDrawableResIDByName(context, "com_funapps__headimage"));
			}
		}

		// The button text and all three hints come from the language manager. Unlike login, no
		// text colors are set here.
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageSubmit(context,
				btnRegist);
		/**
		 * 通过语言管理调用外部语言
		 */
		edtRegistAccount
				.setHint(TalsaRenLemonLanguageManage
						.TalsaRenLanguageManageInputName(context));
		edtRegistPassword
				.setHint(TalsaRenLemonLanguageManage
						.TalsaRenLanguageManageInputPwd(context));
		edtRegistRePassword
				.setHint(TalsaRenLemonLanguageManage
						.TalsaRenLanguageManageInputRePwd(context));
		String registUsername = edtRegistAccount.getText().toString();
		String registUserpwd = edtRegistPassword.getText().toString();
		String registUserrepwd = edtRegistRePassword.getText().toString();
		// 取消按钮操作
		cancelBtnRegist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires TalsaRenLemonLoginCenterTwice.dialog to be non-null. Unlike the login
				// cancel path, there is no route to the first-login screen.
				Message message3 = new Message();
				message3.what = 1;
				message3.obj = popup_regist;
				TalsaRen.TalsaRenHandler.sendMessage(message3);
				TalsaRenLemonLoginCenterTwice.dialog.show();
			}
		});

		// 提交注册
		btnRegist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String registAccount = edtRegistAccount.getText()
						.toString();
				final String registPwd = edtRegistPassword.getText().toString();
				String rePassword = edtRegistRePassword.getText().toString();
				if (!TextUtils.isEmpty(registAccount)
						&& !TextUtils.isEmpty(registPwd)
						&& !TextUtils.isEmpty(rePassword)) {
					if (TalsaRen.GAME_ID.equals("320006")||TalsaRen.GAME_ID.equals("320011")) {
						if (!registPwd.equals(rePassword)) {
							TalsaRenMyToast
									.showMessage(
											context,
											TalsaRenLemonLanguageManage
													.TalsaRenLanguageManageAccountPwdIsNotSame(context));
						} else {
							/***
							 * 满足条件的情况下 用户的在内部服务器上添加用户的入库
							 */
							/***
							 * 用户输入用户名和用户密码 用于本地用户的注册操作
							 */
							TalsaRen.mSpinner.show();
							// The payload matches login's, apart from the added field_expand_type
							// "lemon" and the absence of safe_code.
							Bundle bundle = new Bundle();
							bundle.putString("username", registAccount);
							bundle.putString("password", registPwd);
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
							bundle.putString("user_lang", TalsaRen.USER_LANG);
							bundle.putString("field_expand_type", "lemon");
							// POST 提交过去
							TalsaRen.asyncRequest(
									TalsaRenURLMessage.API_REGIST_URL, bundle, "POST",
									new IRequestListener() {
										@Override
										public void onComplete(int responseCode,
												String responseMessage,
												String data) {
											// Code 4 is posted first on every callback. A nonzero
											// code shows responseMessage, then still falls through
											// to the listener call at the end.
											Message message4 = new Message();
											message4.what = 4;
											TalsaRen.TalsaRenHandler
													.sendMessage(message4);
											if (responseCode != 0) {
												TalsaRenMyToast.showMessage(context,
														responseMessage);
											}
											if (responseCode == 0) {
												// Success steps run in this order: registration
												// tracking, popup closed via code 1, code 7 carrying
												// the context, then parsing. All of these happen
												// even if the body later fails to parse.
												TalsaRenAdstrack.get_adsTrack(context,
														TalsaRen.GAME_ID,
														TalsaRen.UNION_ID,
														TalsaRen.ActionNameRegist);
												Message message2 = new Message();
												message2.what = 1;
												message2.obj = popup_regist;
												TalsaRen.TalsaRenHandler
														.sendMessage(message2);
												Message msg = new Message();
												msg.what = 7;
												msg.obj = context;
												TalsaRen.TalsaRenHandler
														.sendMessage(msg);

												// Only user_id and sign are read here, so a body
												// without mobile or twoConfirm still succeeds. A
												// missing key throws into the catch, which skips the
												// agreement check and the database writes but not
												// adLogin or the listener.
												try {
													JSONObject json = TalsaRenUtil
															.parseJson(data);
													String user_id = json
															.getString("user_id");
													String sign = json
															.getString("sign");
													TalsaRen.LOGIN_AUTH_USERID = user_id;
													TalsaRen.LOGIN_AUTH_TOKEN = sign;
													TalsaRen.LOGIN_AUTH_DATA = data;
													// 用户注册之后数据上传
													Map<String, Object> eventValue = new HashMap<String, Object>();
													eventValue.put("userid",
															user_id);
													TalsaRen.AfEvent(context,
															"lemon_Regist",
															eventValue);
													// 当前的用户的userId 判断当前用户是否同意Useragree
													boolean userAgree = TalsaRenUserAgreeSharedPreferences
															.TalsaRenUserAgreeGetBool(
																	context, user_id);
													TalsaRenLogUtil
															.i(TAG, "当前用户的userId："
																	+ user_id);
													TalsaRenLogUtil.i(TAG,
															"当前用户的userAgree："
																	+ userAgree);
													// Same rule as login: the notice appears only when
													// this user_id has not agreed and the
													// show-after-login flag is set.
													if (userAgree) {

													} else {
														if (TalsaRenUserAgreeShow.useragree_showin_loginafter) {
															TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(
																	context, user_id);
														}
													}

													// 在我们当前的数据库中添加当前的用户登录信息
													// 数据库中第一次添加的
													if (TalsaRen.db
															.isHaveLemonColumn(user_id)) {
														// The entered account is stored as both account and
														// username, with type "lemon" and the password as
														// typed.
														TalsaRen.db.insert_lemonaccount_pwd(
																"lemon",
																registAccount,
																registAccount,
																registPwd,
																user_id);
													} else if (!TalsaRen.db
															.isHaveLemonColumn(registAccount)) {
														TalsaRen.db.updateLemonData(
																"lemon",
																registAccount,
																registAccount,
																registPwd,
																user_id);
													}

													/***
													 * 在第二张表中存储当前用户的上次登录数据
													 */
													Cursor cursor = TalsaRen.db
															.select_lemonaccountTwice();
													// The second table gets an insert when it is empty
													// and an update otherwise. The cursor is closed
													// afterwards.
													if (cursor.getCount() == 0) {
														TalsaRen.db.insert_lemonaccount_pwdTwice(
																"lemon",
																registAccount,
																registAccount,
																registPwd,
																user_id);
													} else {
														TalsaRen.db.updateLemonDataTwice(
																"lemon",
																registAccount,
																registAccount,
																registPwd,
																user_id);
													}
													cursor.close();

												} catch (Exception e) {
													// A parse failure only posts code 4 and logs. No -1
													// is reported, so the listener still receives code 0
													// and the raw data, while the LOGIN_AUTH fields may
													// be unset.
													Message message5 = new Message();
													message5.what = 4;
													TalsaRen.TalsaRenHandler
															.sendMessage(message5);
													TalsaRenUtil.logd(
															"TalsaRenLemonLoginCenterRegist",
															":Parse Json error:"
																	+ e.getMessage());
												}
												/**
												 * 广告的调用
												 */
												TalsaRenADSetting.adLogin(context);
											}
											// Reached for every completed request: after the steps
											// above for code 0, and otherwise right after the
											// toast. The call is always tagged "regist".
											lemonloginCenterListener.onComplete(
													"regist", responseCode,
													responseMessage, data);
										}

										@Override
										public void onIOException(IOException e) {
											Message message4 = new Message();
											message4.what = 4;
											TalsaRen.TalsaRenHandler
													.sendMessage(message4);
											// Transport failures use the same codes as login: -2
											// for IOException, -3 for FileNotFoundException and -4
											// for MalformedURLException, each with empty data.
											lemonloginCenterListener.onComplete(
													"regist", -2, e.getMessage(),
													"");
										}

										@Override
										public void onFileNotFoundException(
												FileNotFoundException e) {
											Message message4 = new Message();
											message4.what = 4;
											TalsaRen.TalsaRenHandler
													.sendMessage(message4);
											lemonloginCenterListener.onComplete(
													"regist", -3, e.getMessage(),
													"");
										}

										@Override
										public void onMalformedURLException(
												MalformedURLException e) {
											Message message4 = new Message();
											message4.what = 4;
											TalsaRen.TalsaRenHandler
													.sendMessage(message4);
											lemonloginCenterListener.onComplete(
													"regist", -4, e.getMessage(),
													"");
										}
									});
						}
					} else if (TalsaRenUtil.isEmail(registAccount)) {
						// This branch uses the same mismatch check, payload and callback as the
						// listed-game branch above. It is reached only when registAccount passes
						// the email check.
						if (!registPwd.equals(rePassword)) {
							TalsaRenMyToast
									.showMessage(
											context,
											TalsaRenLemonLanguageManage
													.TalsaRenLanguageManageAccountPwdIsNotSame(context));
						} else {
							/***
							 * 满足条件的情况下 用户的在内部服务器上添加用户的入库
							 */

							/***
							 * 用户输入用户名和用户密码 用于本地用户的注册操作
							 */
							TalsaRen.mSpinner.show();
							Bundle bundle = new Bundle();
							bundle.putString("username", registAccount);
							bundle.putString("password", registPwd);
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
							bundle.putString("user_lang", TalsaRen.USER_LANG);
							bundle.putString("field_expand_type", "lemon");
							// POST 提交过去
							TalsaRen.asyncRequest(
									TalsaRenURLMessage.API_REGIST_URL, bundle, "POST",
									new IRequestListener() {
										@Override
										public void onComplete(int responseCode,
												String responseMessage,
												String data) {
											// Code 4 goes out before anything else, so it is
											// posted for both accepted and rejected registrations.
											Message message4 = new Message();
											message4.what = 4;
											TalsaRen.TalsaRenHandler
													.sendMessage(message4);
											if (responseCode != 0) {
												TalsaRenMyToast.showMessage(context,
														responseMessage);
											}
											if (responseCode == 0) {
												TalsaRenAdstrack.get_adsTrack(context,
														TalsaRen.GAME_ID,
														TalsaRen.UNION_ID,
														TalsaRen.ActionNameRegist);
												Message message2 = new Message();
												message2.what = 1;
												message2.obj = popup_regist;
												TalsaRen.TalsaRenHandler
														.sendMessage(message2);

												Message msg = new Message();
												msg.what = 7;
												msg.obj = context;
												TalsaRen.TalsaRenHandler
														.sendMessage(msg);
												// As above, only user_id and sign are required. A
												// missing key skips storage but not adLogin or the
												// listener.
												try {
													JSONObject json = TalsaRenUtil
															.parseJson(data);
													String user_id = json
															.getString("user_id");
													String sign = json
															.getString("sign");
													TalsaRen.LOGIN_AUTH_USERID = user_id;
													TalsaRen.LOGIN_AUTH_TOKEN = sign;
													TalsaRen.LOGIN_AUTH_DATA = data;
													// 用户注册之后数据上传
													Map<String, Object> eventValue = new HashMap<String, Object>();
													eventValue.put("userid",
															user_id);
													TalsaRen.AfEvent(context,
															"lemon_Regist",
															eventValue);
													// 当前的用户的userId 判断当前用户是否同意Useragree
													boolean userAgree = TalsaRenUserAgreeSharedPreferences
															.TalsaRenUserAgreeGetBool(
																	context, user_id);
													TalsaRenLogUtil
															.i(TAG, "当前用户的userId："
																	+ user_id);
													TalsaRenLogUtil.i(TAG,
															"当前用户的userAgree："
																	+ userAgree);
													if (userAgree) {

													} else {
														if (TalsaRenUserAgreeShow.useragree_showin_loginafter) {
															TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(
																	context, user_id);
														}
													}

													// 在我们当前的数据库中添加当前的用户登录信息
													// 数据库中第一次添加的
													if (TalsaRen.db
															.isHaveLemonColumn(user_id)) {
														TalsaRen.db.insert_lemonaccount_pwd(
																"lemon",
																registAccount,
																registAccount,
																registPwd,
																user_id);
													} else if (!TalsaRen.db
															.isHaveLemonColumn(registAccount)) {
														TalsaRen.db.updateLemonData(
																"lemon",
																registAccount,
																registAccount,
																registPwd,
																user_id);
													}

													/***
													 * 在第二张表中存储当前用户的上次登录数据
													 */
													Cursor cursor = TalsaRen.db
															.select_lemonaccountTwice();

													// Insert when the second table is empty, otherwise
													// update, with the same values as the first-table
													// write.
													if (cursor.getCount() == 0) {
														TalsaRen.db.insert_lemonaccount_pwdTwice(
																"lemon",
																registAccount,
																registAccount,
																registPwd,
																user_id);
													} else {
														TalsaRen.db.updateLemonDataTwice(
																"lemon",
																registAccount,
																registAccount,
																registPwd,
																user_id);
													}
													cursor.close();

												} catch (Exception e) {
													Message message5 = new Message();
													message5.what = 4;
													TalsaRen.TalsaRenHandler
															.sendMessage(message5);
													TalsaRenUtil.logd(
															"TalsaRenLemonLoginCenterRegist",
															":Parse Json error:"
																	+ e.getMessage());
												}
												/**
												 * 广告的调用
												 */
												TalsaRenADSetting.adLogin(context);
											}
											// The listener gets the server's own code here, so a
											// rejected registration reaches the caller as that
											// nonzero code after its toast.
											lemonloginCenterListener.onComplete(
													"regist", responseCode,
													responseMessage, data);
										}

										@Override
										public void onIOException(IOException e) {
											Message message4 = new Message();
											message4.what = 4;
											TalsaRen.TalsaRenHandler
													.sendMessage(message4);
											lemonloginCenterListener.onComplete(
													"regist", -2, e.getMessage(),
													"");
										}

										@Override
										public void onFileNotFoundException(
												FileNotFoundException e) {
											Message message4 = new Message();
											message4.what = 4;
											TalsaRen.TalsaRenHandler
													.sendMessage(message4);
											lemonloginCenterListener.onComplete(
													"regist", -3, e.getMessage(),
													"");
										}

										@Override
										public void onMalformedURLException(
												MalformedURLException e) {
											Message message4 = new Message();
											message4.what = 4;
											TalsaRen.TalsaRenHandler
													.sendMessage(message4);
											lemonloginCenterListener.onComplete(
													"regist", -4, e.getMessage(),
													"");
										}
									});
						}
					} else {
						// For a game outside the list, a non-email account gets a toast only. No
						// request is sent and the listener is not called.
						TalsaRenMyToast.showMessage(context,
								TalsaRenLemonLanguageManage
										.TalsaRenLanguageManageAccountIsNotEmail(context));
					}
				} else {
					// Any empty field, including the repeated password, gives the account-is-null
					// toast.
					TalsaRenMyToast
							.showMessage(
									context,
									TalsaRenLemonLanguageManage
											.TalsaRenLanguageManageAccountIsNull(context));
				}
			}
		});
	}
}
