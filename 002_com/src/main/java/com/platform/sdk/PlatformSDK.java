/*
 * Adapts the union SDK's calls to TalsaRen through one instance made on first use, and reports
 * results back through LTUnionSDK with numeric codes: 1 or 2 for init, 4 or 5 for login, 11 or 12
 * for payment, and 9 for logout and account deletion. The calls depend on order. initSDK with
 * config must run before the plain initSDK so the language and game id exist. login saves the
 * activity that sendRoleInfo later uses, and sendRoleInfo stores the role whose server id pay
 * reads. One map is shared by every tracking event and never cleared, so keys set for one event
 * ride along with later ones.
 */
package com.platform.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.bh.sdk.ActivityCallbackAdapter;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.SDKConfigData;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.utils.SDKTools;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRen.IInitCallbackListener;
import com.talsaren.android.TalsaRen.ILemonLoginCenterListener;
import com.talsaren.android.TalsaRen.IPurchaseListener;
import com.talsaren.android.TalsaRen.IWebPersonCenterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the union SDK to TalsaRen: lifecycle forwarding, init, login, payment, logout and
 * tracking events. One instance is created on first use and reused afterwards.
 */
public class PlatformSDK {
	private static final String TAG = "UnionSDKLog.tailand";

	/**
	 * Created by getInstance on its first call, with no locking.
	 */
	private static PlatformSDK instance;
	/**
	 * Set only by sendRoleInfo; pay reads its server id, so a role must be reported before paying.
	 */
	RoleInfo roleinfo;
	/**
	 * Saved by login; sendRoleInfo takes its application context for tracking events.
	 */
	private Activity activity;
	private String LTgameID;
	private String language;
	// language identification
	private String show_language;
	public static LTEntity entity = null;
	/**
	 * Empty until a login succeeds and parses; after that it holds the user id sent with roleLevel
	 * and createRole events.
	 */
	public String userId = "";

	/**
	 * Shared by all tracking events and never cleared: after login it holds userid and logintype,
	 * and a later roleLevel event carries those too.
	 */
	Map<String, Object> map = new HashMap<String, Object>();

	private PlatformSDK() {
	}

	public static PlatformSDK getInstance() {
		if (instance == null) {
			instance = new PlatformSDK();
		}
		return instance;
	}

	/**
	 * Reads three string values by key from the union SDK config into fields that the plain
	 * initSDK passes on to TalsaRen.init.
	 */
	private void parseSDKParams(SDKConfigData params) {
		// gameid
		LTgameID = params.getString("LTgameID");
		// language
		language = params.getString("language");
		// set language
		show_language = params.getString("showlanguage");
	}

	/**
	 * Parameters are read first because the one-argument initSDK passes language, LTgameID and
	 * show_language to TalsaRen.init. Calling that overload alone leaves them null.
	 */
	public void initSDK(Activity context, SDKConfigData params) {
		parseSDKParams(params);
		initSDK(context);

	}

	/**
	 * Union SDK lifecycle events go to TalsaRen with the activity captured here. Back press, new
	 * intent, saved state, configuration and permission results are only logged.
	 */
	public void initSDK(final Activity context) {
		// binding activity life cycle
		LTUnionSDK.getInstance().LTsetActivityCallback(
				new ActivityCallbackAdapter() {
					@Override
					public void onPause() {
						Log.i("UnionSDK_LOG", "onPause");
						TalsaRen.lemonSDKonPause(context);
					}

					@Override
					public void onStart() {
						Log.i("UnionSDK_LOG", "onStart");
						TalsaRen.lemonSDKonstart(context);
					}

					@Override
					public void onResume() {
						Log.i("UnionSDK_LOG", "onResume");
						TalsaRen.lemonSDKonResume(context);
					}

					@Override
					public void onRestart() {
						Log.i("UnionSDK_LOG", "onRestart");
						TalsaRen.lemonSDKonRestart(context);
					}

					@Override
					public void onBackPressed() {
						Log.i("UnionSDK_LOG", "onBackPressed");
					}

					@Override
					public void onNewIntent(Intent intent) {
						Log.i("UnionSDK_LOG", "onNewIntent");
					}

					@Override
					public void onStop() {
						Log.i("UnionSDK_LOG", "onStop");
						TalsaRen.lemonSDKonStop(context);
					}

					@Override
					public void onDestroy() {
						Log.i("UnionSDK_LOG", "onDestroy");
						TalsaRen.lemonSDKonDestory(context);
					}

					@Override
					public void onActivityResult(int requestCode,
							int resultCode, Intent data) {
						Log.i("UnionSDK_LOG", "onActivityResult");
						TalsaRen
								.lemonSDKonActivityResult(requestCode,
										resultCode, data);

					}

					@Override
					public void onSaveInstanceState(Bundle outState) {
						Log.i("UnionSDK_LOG", "onSaveInstanceState");
					}

					@Override
					public void onConfigurationChanged(Configuration newConfig) {
						Log.i("UnionSDK_LOG", "onConfigurationChanged");
					}

					@Override
					public void onRequestPermissionsResult(int requestCode,
							String[] permissions, int[] grantResults) {
						Log.i("UnionSDK_LOG", "onRequestPermissionsResult");
					}

				});
		
		// Version name and CPS id come from SDKTools; init code 0 is reported to the union SDK as
		// 1 and any other code as 2, both with an empty message.
		TalsaRen.init(context, language, LTgameID, SDKTools.GetVersionName(context),
				SDKTools.GetCPSID(context), "",
				"Hahaplay_Taiwan_Android", show_language,
				new IInitCallbackListener() {
					@Override
					public void onComplete(int code, String message) {
						if (code == 0) {
							LTUnionSDK.getInstance().LTUnionSDKInitCallBack(1, "");
						} else {
							LTUnionSDK.getInstance().LTUnionSDKInitCallBack(2, "");
						}
					}
				});
	}

	public void login(final Activity context) {
		activity = context;
		Log.d("UnionSDKLog.tailand", "准备好，我要开始登陆了");
		TalsaRen.lemonLoginCenter(context, new ILemonLoginCenterListener() {
			@Override
			public void onComplete(String type, int code, String msg,
					String data) {
				// On code 0 the data string is parsed as JSON; getString throws for a missing key,
				// while field_expand_int_02 and activated use optString and become empty instead.
				if (code == 0) {
					Bean bean = new Bean();
					try {
						JSONObject beanObj = new JSONObject(data);
						bean.setSign(beanObj.getString("sign"));
						bean.setUser_name(beanObj.getString("user_name"));
						bean.setUser_id(beanObj.getString("user_id"));
						bean.setField_expand_int_02(beanObj
								.optString("field_expand_int_02"));
						bean.setNeed_bind(beanObj.getString("need_bind"));
						bean.setExpand_user_name(beanObj
								.getString("expand_user_name"));
						bean.setActivated(beanObj.optString("activated"));
						map.put("userid", beanObj.getString("user_id"));
						map.put("logintype", type);
						userId = beanObj.getString("user_id");
						// The Login event is sent only after user_id has been stored both in the
						// map and in userId.
						TalsaRen.AfEvent(context, "Login", map);

					} catch (JSONException e) {
						// A parse failure is only printed: the code below still reports login
						// success with whatever sign and user id were set before the failure,
						// possibly none.
						e.printStackTrace();
					}
					String sid = bean.getSign();
					String uid = bean.getUser_id();
					// The union SDK gets the user id as userid and the sign as token; any nonzero
					// login code is reported as 5 with no parameters.
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("userid", uid));
					params.add(new BasicNameValuePair("token", sid));
					LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(4, "",
							params);
				} else {
					LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(5, "",
							null);
				}
			}
		});
	}

	public void pay(Activity context, final LTProduct data) {

		if (TalsaRen.isLogin()) {

			// The order id is the CPS id and the game order id joined by "|", so "77" and "A1"
			// give "77|A1". The mapped channel product id is used unless it is empty, in which
			// case the original product id is used. The server id is turned into a string. When no
			// one is logged in nothing happens, not even a callback.
			TalsaRen.LemonPurchase(context, SDKTools.GetCPSID(context) + "|"
					+ data.getOrderId(), "".equals(UnionSDKInterface.getInstance()
					.getChannelProductid(data.getProductId())) ? data
					.getProductId() : UnionSDKInterface.getInstance()
					.getChannelProductid(data.getProductId()), roleinfo
					.getServerid() + "", new IPurchaseListener() {

				@Override
				public void onComplete(int code, String msg) {
					// Only codes 0 and 1 are reported, as 11 and 12; any other code gets no
					// callback.
					switch (code) {
					case 0:
						// pay success
						LTUnionSDK.getInstance().LTUnionSDKPayCallBack(11, "");
						break;
					case 1:
						// pay failed
						LTUnionSDK.getInstance().LTUnionSDKPayCallBack(12, "");
						break;
					default:
						break;
					}

				}
			});
		}

	}

	// if have exit interface,you should return true
	public boolean isltexitgame() {
		return false;
	}

	public void exitgame(Activity context) {
	}
	public void showwindowmanager(Activity context,boolean isshow){
		
	}
	/**
	 * Only tells the union SDK about the logout with code 9; TalsaRen is not called.
	 */
	public void logout(Activity context) {
		// sign out
		LTUnionSDK.getInstance().LTUnionSDKLogoutCallBack(9, "");
	}

	/**
	 * Reports role info as tracking events.
	 * 
	 * @param roleinfo
	 * @param entity
	 */
	public void sendRoleInfo(RoleInfo roleinfo, LTEntity entity) {
		this.roleinfo = roleinfo;
		// Each call sends a roleLevel event; send type 3 sends Guidepage before it and send type 2
		// sends createRole after it. For example, send type 2 at level 1 gives roleLevel and then
		// createRole, both carrying roleLevel 1 and userid.
		int roleLevel = Integer.valueOf(roleinfo.getRolelevel());
		int sendType = Integer.valueOf(roleinfo.getSendtype());
		if (sendType == 3) {
			map.put("Guidepage", "引导成功");
			// activity is the one saved by login, so this needs login to have run first.
			TalsaRen.AfEvent(activity.getApplicationContext(), "Guidepage",
					map);
		}
		map.put("roleLevel", roleLevel);
		map.put("userid", userId);
		TalsaRen.AfEvent(activity.getApplicationContext(), "roleLevel", map);
		if (sendType == 2) {
			map.put("roleid", roleinfo.getPlayerid());
			map.put("rolename", roleinfo.getRolename());
			map.put("userid", userId);
			TalsaRen.AfEvent(activity.getApplicationContext(), "createRole",
					map);
			Log.d("UnionSDKLog.af", roleinfo.getPlayerid() + "=========="
					+ roleinfo.getRolename());
		}
	}

	/**
	 * account center
	 * 
	 * @param context
	 */
	public void accountcenter(Activity context) {
		Log.d("UnionSDKLog.tailand", "打开用户中心页面");
		// Only the account deletion code triggers a callback; any other code is just logged.
		TalsaRen.webPersonCenter(context, new IWebPersonCenterListener() {
			@Override
			public void oncomplete(int code, String str) {
				Log.d("UnionSDKLog.tailand", "webPersonCenter...code=" + code);
				// A deleted account is reported as a logout with code 9, the same as logout().
				if (code == TalsaRen.DELUSERACCOUNT_SUCCESS) {
					LTUnionSDK.getInstance().LTUnionSDKLogoutCallBack(9, "");
				}
			}
		});
	}
}
