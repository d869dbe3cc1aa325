/*
 * Registers or logs in a Google account with the backend by posting its openId and access token,
 * then acts on the JSON reply. The static method builds a Bundle of device, game and channel
 * fields plus an MD5 sign and sends it through TalsaRen.asyncRequest. The callback posts what=4 to
 * TalsaRen.TalsaRenHandler before anything else. On code 0 it stores the user id, sign and raw
 * data in TalsaRen's static login fields and shows or closes dialogs depending on whether local
 * accounts exist. It then fires a register or login event, saves the account locally and calls the
 * listener.
 */
package com.quavoto.authorization.googleplus;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenADSetting;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.useragree.TalsaRenUserAgree;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.quavoto.useragree.TalsaRenUserAgreeShow;
import com.talralio.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TalsaRenLemonGoogleHttpRequest {
	/**
	 * TAG
	 */
	private static final String TAG = "TalsaRenGoogleHttpRequest";
	/**
	 * nick_name
	 */
	static String nick_name;

	/**
	 * 谷歌平台自动注册
	 * @param mContext
	 * @param mob_id
	 * @param nick_name
	 * @param access_token
	 * @param googlePlusLoginListener
	 */
	public static void googlePlusAutoRegister(final Context mContext, final String mob_id, final String nick_name, final String access_token,
			final TalsaRen.ILemonLoginCenterListener googlePlusLoginListener) {
		Bundle b = new Bundle();
		b.putString("mob_id", mob_id);// 第三方平台上面该账号的openId
		b.putString("access_token", access_token);
		b.putString("ip", TalsaRenUtil.getLocalIpAddress(mContext));// 玩家的点分式ip
		b.putString("expand_mark", "googleplus");// 平台场景标记
		// udid is TalsaRen.UUID when set, with the local MAC address used only when UUID is null;
		// safe_code below takes UUID either way.
		if(TalsaRen.UUID!=null){
			b.putString("udid",TalsaRen.UUID);// 设备唯一标识。安卓的机器码；Ios的uuid。
		}else{
			b.putString("udid",TalsaRenUtil.getLocalMacAddress(mContext));// 设备唯一标识。安卓的机器码；Ios的uuid。
		}
		b.putString("udid2",TalsaRen.LMGoogleID);// 设备唯一标识（如果有多个设备唯一标识可以使用udid2，udid3，udid4 ）。
		b.putString("safe_code",TalsaRen.UUID);// 设备安全码
		b.putString("product_id", TalsaRen.GAME_ID);// 游戏产品id
		b.putString("union_id",TalsaRen.UNION_ID);// 联运渠道id
		b.putString("child_union_id", TalsaRen.UNION_SUB_ID);// 子联运渠道id
		b.putString("game_code", TalsaRen.GAMECODE);// 游戏产品秘钥
		b.putString("v", "Android3.1.3");// SDK版本号
		b.putString("user_lang", TalsaRen.USER_LANG);// 语言。如 th en
		// The sign is the MD5 of mob_id, game code and TalsaRenURLMessage.KEY joined in that order
		// with no separator, so reordering or adding a separator yields a different sign.
		b.putString("sign", TalsaRenUtil.md5(mob_id+TalsaRen.GAMECODE+TalsaRenURLMessage.KEY));
				//mob_id + game_code + key值
		TalsaRen.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL, b, "POST", new TalsaRen.IRequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				// Each transport failure posts what=4 to the shared handler and then reports its
				// own negative code: -4 for a malformed URL, -2 for an I/O error, -3 for file not
				// found. A reply that fails to parse reports -1.
				Message msg = new Message();
				msg.what = 4;
				TalsaRen.TalsaRenHandler.sendMessage(msg);				
				googlePlusLoginListener.onComplete("googleplus", -4, e.getMessage(), "");
			}

			@Override
			public void onIOException(IOException e) {
				Message msg = new Message();
				msg.what = 4;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				googlePlusLoginListener.onComplete("googleplus", -2, e.getMessage(), "");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				Message msg = new Message();
				msg.what = 4;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				googlePlusLoginListener.onComplete("googleplus", -3, e.getMessage(), "");
			}

			@Override
			public void onComplete(final int code, String message, final String data) {
				// what=4 is posted on every reply, success or not, before the code is examined.
				Message msg = new Message();
				msg.what = 4;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				if (code == 0) {
					try {
						// The four required reads happen before the static login fields are set,
						// so a missing key leaves TalsaRen's login fields as they were and falls
						// to the catch with -1.
						JSONObject jsonObject = new JSONObject(data);
						String user_id = jsonObject.getString("user_id");
						String sign = jsonObject.getString("sign");
						int need_bind = jsonObject.getInt("need_bind");
						int is_regster = jsonObject.getInt("is_regster");
						TalsaRen.LOGIN_AUTH_USERID = user_id;
						TalsaRen.LOGIN_AUTH_TOKEN = sign;
						TalsaRen.LOGIN_AUTH_DATA = data;
						// A literal "null" user id only shows a toast, and the listener is not
						// called for this reply.
						if(user_id.equals("null")||user_id == null){
							TalsaRenMyToast.showMessage(mContext, "บัญชีนี้ไม่มีอยู่ กรุณาล็อกอินใหม่อีกครั้ง");
						} else {
							// With no stored accounts it sends what=1 carrying the first login
							// center's popup to the handler; otherwise it dismisses the second
							// login center's dialog directly.
							if (TalsaRen.db.select_lemonaccount().getCount() == 0) {
								Message handlermessage = new Message();
								handlermessage.what = 1;
								handlermessage.obj = TalsaRenLemonLoginCenter.popup;
								TalsaRen.TalsaRenHandler.sendMessage(handlermessage);
							} else if (TalsaRen.db.select_lemonaccount().getCount() != 0) {
								TalsaRenLemonLoginCenterTwice.dialog.dismiss();
							}
							// 注册/登录事件
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("userid", user_id);
							// is_regster equal to 1 sends the regist event; any other value sends
							// login.
							if(is_regster ==1){
							    TalsaRen.AfEvent(mContext, "regist", map);
							}else{
								TalsaRen.AfEvent(mContext, "login", map);
							}
							// 用户协议
							boolean needAgree = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(mContext, user_id);
							TalsaRenLogUtil.i("TalsaRenGoogleHttpRequest", "当前用户的userId：" + user_id);
							TalsaRenLogUtil.i("TalsaRenGoogleHttpRequest", "当前用户的UserAgree：" + needAgree);
							// The agreement notice appears only when this user has not yet agreed
							// and the show-after-login switch is on.
							if (!needAgree && TalsaRenUserAgreeShow.useragree_showin_loginafter) {
								TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(mContext, user_id);
							}
							// 是否需要额外的接口进行绑定
							if (need_bind == 0) {
								// 不需要额外的接口进行绑定
								String user_name = jsonObject.getString("user_name");
								// These reads make a reply without mobile or twoConfirm fail with
								// -1 before the account is saved.
								jsonObject.getString("mobile");
								jsonObject.getString("twoConfirm");
								TalsaRenLogUtil.i("TalsaRenGoogleHttpRequest", "进入登录7");
								// The account is saved under the type googlesg here, while the
								// bind branch below stores googleplus.
								TalsaRenLemonLogin.Datastorage(mContext,"googlesg", user_id, user_name, mob_id, access_token);// 保存账号数据			
								
								googlePlusLoginListener.onComplete("googleplus", code, message, data);
							} else {
								// 需要额外的接口进行绑定
								if (TalsaRen.db.isHaveLemonColumn(user_id)) {
									TalsaRen.db.insert_lemonaccount_pwd("googleplus", nick_name, mob_id, access_token, user_id);
								} else {
									TalsaRen.db.updateLemonData("googleplus", nick_name, mob_id, access_token, user_id);
								}
								if (TalsaRen.db.select_lemonaccountTwice().getCount() == 0) {
									TalsaRen.db.insert_lemonaccount_pwdTwice("googleplus", nick_name, mob_id, access_token, user_id);
								} else {
									TalsaRen.db.updateLemonDataTwice("googleplus", nick_name, mob_id, access_token, user_id);
								}
								googlePlusLoginListener.onComplete("googleplus", code, message, data);
							}
						}
					} catch (Exception e) {
						Message errorMsg = new Message();
						errorMsg.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(errorMsg);
						e.printStackTrace();
						googlePlusLoginListener.onComplete("googleplus", -1, e.getMessage(), "");
					}
					
					//广告登录
					TalsaRenADSetting.adLogin(mContext);
				} else {
					// A non-zero code shows the server message as a toast and never calls the
					// listener.
					TalsaRenMyToast.showMessage(mContext, message);
					}
				}
		});
	}

}
