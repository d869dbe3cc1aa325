/*
 * Runs a Facebook sign-in and exchanges the resulting Facebook user id and token for a game
 * account on the server. Login passes the activity and an internal callback to the shared Facebook
 * login singleton. On success the callback keeps the profile name in a static field and calls
 * FaceBook_autoRegist, which sends a signed POST. A successful server reply sets the static auth
 * fields on TalsaRen, may close the login popup or dialog, fires a register or login event, may
 * show the user agreement, saves the account locally and then notifies the caller's listener.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.progressdialog.LTLemonLoading;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.facebooklogin.LemonFBOnCompleteListener;
import com.quavoto.facebooklogin.TalsaRenFacebookLogin;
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

public class TalsaRenLemonFaceBookHttpAuthorizationObject {
	private final static String TAG = "LemonGamefbHttpObject";
	/**
	 * Gets the error result from the Facebook callback and is handed to FaceBook_autoRegist on
	 * success, so it also receives the server result.
	 */
	private TalsaRen.ILemonLoginCenterListener IfacebookLoginListener;
	private Activity mActivity;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * Static, so it is shared by every instance. It is written only when a current Profile exists;
	 * otherwise it keeps whatever an earlier login left, possibly null. The database writes below
	 * then store that value.
	 */
	private static String nick_name;

	public TalsaRenLemonFaceBookHttpAuthorizationObject(Activity activity,TalsaRen.ILemonLoginCenterListener fbListener) {
		this.mActivity=activity;
		this.IfacebookLoginListener=fbListener;
		Log.i(TAG, "TalsaRenLemonFaceBookHttpAuthorizationObject");
	}

	/**
	 * Returns at once; the outcome arrives later through mLemonFBOnCompleteListener.
	 */
	public void Login() {
		TalsaRenFacebookLogin.getInstance().Login(mActivity,
				mLemonFBOnCompleteListener);
	}

	private LemonFBOnCompleteListener mLemonFBOnCompleteListener = new LemonFBOnCompleteListener() {

		// Stops the loading indicator and reports code -2 with the exception text and empty data.
		public void onError(FacebookException exception) {
			LTLemonLoading.stop_Loading();

			TalsaRenLogUtil.i(TAG, " mLemonFBOnCompleteListener onError  exception:" + exception.toString());
			IfacebookLoginListener.onComplete("facebook", -2, exception.toString(), "");

		}

		// The loading indicator keeps running here; the request's onComplete in
		// FaceBook_autoRegist stops it.
		public void onCompleted(AccessToken values) {
			TalsaRenLogUtil.i(TAG,
					" mLemonFBOnCompleteListener response uid:" + values.getUserId());
			// 获取用户的名字
			Profile profile = Profile.getCurrentProfile();

			if (profile != null) {

				nick_name = profile.getName();
			}

			// The application context is passed rather than the activity, and the token's user id
			// and token string become mob_id and access_token in the request.
			FaceBook_autoRegist(mActivity.getApplicationContext(),
					values.getUserId(), values.getToken(),
					IfacebookLoginListener);


		}

		// Cancel is reported to TalsaRenLemonLoginCenter's static listener, not to the listener
		// given to the constructor, with code 1 and "cmd_OnBackPressed".
		public void onCancel() {
			LTLemonLoading.stop_Loading();
			TalsaRenLogUtil.i(TAG, " mLemonFBOnCompleteListener onCancelonCancelonCancelonCancel ");
			
			TalsaRenLemonLoginCenter.ilemonLoginCenterListener.onComplete(
					"facebook", 1,
					"cmd_OnBackPressed", "");
		}

	};

	// facebook自动登录
	public static void FaceBook_autoRegist(final Context context,
			final String user_id, final String access_token,
			final TalsaRen.ILemonLoginCenterListener facebook_listener) {
		// Builds the login request as a Bundle and posts it asynchronously. Every outcome that
		// reaches facebook_listener passes "facebook" as the first argument. A non-zero server
		// code instead shows only a toast.
		Log.i(TAG, "facebookid:" + user_id);
		Bundle params = new Bundle();
		params.putString("mob_id", user_id);
		params.putString("access_token", access_token);
		params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		params.putString("expand_mark", "facebook");
		// udid falls back to the MAC address when TalsaRen.UUID is null, but safe_code below is
		// always sent as UUID, even when it is null.
		if (TalsaRen.UUID != null) {
			params.putString("udid", TalsaRen.UUID);
		} else {
			params.putString("udid",
					TalsaRenUtil.getLocalMacAddress(context));
		}
		params.putString("udid2", TalsaRen.LMGoogleID);
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("union_id", TalsaRen.UNION_ID);//渠道ID
		params.putString("child_union_id", TalsaRen.UNION_SUB_ID);//子渠道ID
		params.putString("game_code", TalsaRen.GAMECODE);
		params.putString("v", "Android3.1.3");
		//添加user_lang语言参数
		params.putString("user_lang",TalsaRen.USER_LANG);
		params.putString("safe_code", TalsaRen.UUID);
		// Computed as the md5 of the Facebook id, the game code and the key, joined with no
		// separator. For example, id "123" and game code "g1" hash "123g1" followed by the key.
		params.putString("sign",
				TalsaRenUtil.md5(user_id + TalsaRen.GAMECODE + TalsaRenURLMessage.KEY));
		// Transport failures map to codes: IOException gives -2, FileNotFoundException gives -3
		// and MalformedURLException gives -4. A parse failure of the reply gives -1.
		TalsaRen.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL, params, "POST",
				new TalsaRen.IRequestListener() {
					
					@Override
					public void onIOException(IOException e) {
						// These failure paths post a message with what 4 to TalsaRenHandler before
						// notifying the listener, and do not call stop_Loading themselves.
						Message msg1 = new Message();
				        msg1.what = 4;
				        TalsaRen.TalsaRenHandler.sendMessage(msg1);
						facebook_listener.onComplete("facebook",-2,e.getMessage(),"");
					}
					
					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						Message msg1 = new Message();
				        msg1.what = 4;
				        TalsaRen.TalsaRenHandler.sendMessage(msg1);
						facebook_listener.onComplete("facebook",-3,e.getMessage(),"");
					}
					
					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						Message msg1 = new Message();
				        msg1.what = 4;
				        TalsaRen.TalsaRenHandler.sendMessage(msg1);
						facebook_listener.onComplete("facebook",-4,e.getMessage(),"");
					}
					@Override
					public void onComplete(int code, String msg, String data) {
						TalsaRenLogUtil.i(TAG, "code:"+code);
						TalsaRenLogUtil.i(TAG, "msg:"+msg);
						TalsaRenLogUtil.i(TAG, "data:"+data);
						LTLemonLoading.stop_Loading();
						// Only code 0 goes on to parse data. Any other code shows the server msg
						// as a toast and does not call facebook_listener.
						if(code==0){
							TalsaRenLogUtil.i(TAG, "消失参数"+TalsaRen.db.select_lemonaccount().getCount());
							TalsaRenLogUtil.i(TAG, "消失参数"+TalsaRen.db.select_lemonaccount_Cursor().getCount());
							TalsaRenLogUtil.i(TAG, "消失参数"+TalsaRen.db.select_lemonaccountTwice_Cursor().getCount());
							
							// A missing user_id, sign, need_bind or is_regster field throws into
							// the catch below. So does a missing user_name, mobile or twoConfirm
							// when need_bind is 0. Any of these reports -1.
							try {
								JSONObject object = new JSONObject(data);
								String userId = object.getString("user_id");
								String sign = object.getString("sign");
								int need_bind = object.getInt("need_bind");//是否需要绑定
								int isregister = object.getInt("is_regster");//是否是第一次注册
								
								
								// These statics are set before userId is checked. The "null" path
								// and any later parse failure leave them holding this reply.
								TalsaRen.LOGIN_AUTH_USERID=userId;
								TalsaRen.LOGIN_AUTH_TOKEN=sign;
								TalsaRen.LOGIN_AUTH_DATA=data;
								//判断要不要去掉 登录对话框（popup）
								
								if(!userId.equals("null") && userId != null){
									//判断popup或dialog对话框是否有值
									if(TalsaRenLemonLoginCenter.popup != null||TalsaRenLemonLoginCenterTwice.dialog != null){
										//判断lemonaccount表有几个值，如果为0。说明当前数据库是空的。
										if(TalsaRen.db.select_lemonaccount().getCount()==0){
											// An empty lemonaccount table sends the popup to
											// TalsaRenHandler as msg.obj with what 1. Otherwise
											// the Twice dialog, if non-null, is dismissed directly
											// on this thread.
											TalsaRenLogUtil.i(TAG, "让popup消失");
											Message msg1 = new Message();
											msg1.what =1;
											msg1.obj = TalsaRenLemonLoginCenter.popup;
											TalsaRen.TalsaRenHandler.sendMessage(msg1);
										}else 
											//判断lemonaccount表有大于0个值，说明当前数据库是有值的。就让此dialog消失
											if(TalsaRen.db.select_lemonaccount().getCount()!=0 && TalsaRenLemonLoginCenterTwice.dialog != null){
												TalsaRenLogUtil.i(TAG, "让dialog消失");
												TalsaRenLemonLoginCenterTwice.dialog.dismiss();
										}	
									}
									Map<String, Object> eventValue = new HashMap<String, Object>();
									eventValue.put("userid",userId);
									// is_regster equal to 1 records a "regist" event; any other
									// value records "login". Both carry the server userId.
									if(isregister==1){
										TalsaRen.AfEvent(context, "regist", eventValue);
									}else{
										TalsaRen.AfEvent(context, "login", eventValue);
									}
									boolean userAgree = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context,userId);//拿到当前用户是否用户协议
									TalsaRenLogUtil.i(TAG, "当前用户的userId："+userId);
									TalsaRenLogUtil.i(TAG, "当前用户的userAgree："+userAgree);

									// The notice appears only when the stored agreement flag for
									// this userId is false and the show-after-login switch is on.
									if (!userAgree&&TalsaRenUserAgreeShow.useragree_showin_loginafter){
										TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context,userId);
									}
									// With need_bind 0 the account is saved through Datastorage
									// under type "facebooksg", using the server user_name. Any
									// other value writes both local tables directly with
									// nick_name.
									if(need_bind==0){
										String user_name = object.getString("user_name");
										// 字段必须存在，否则按解析失败处理
										object.getString("mobile");
										object.getString("twoConfirm");
										TalsaRenLogUtil.i(TAG, "进入登录7");
										TalsaRenLemonLogin.Datastorage(context, "facebooksg",
												userId, user_name, user_id,
												access_token);
									
									           	facebook_listener.onComplete("facebook", code, msg, data);
									}
									else
									{
										// The lemonaccount row is inserted when
										// isHaveLemonColumn(userId) returns true and updated when
										// it returns false.
										if (TalsaRen.db.isHaveLemonColumn(userId)){//数据库中是否有该数据
											
											TalsaRenLogUtil.i(TAG, userId);
											TalsaRenLogUtil.i(TAG, "进行插入");
											TalsaRen.db.insert_lemonaccount_pwd("facebook", nick_name, user_id, access_token, userId);
										}else
											if (!TalsaRen.db.isHaveLemonColumn(userId)){
												TalsaRenLogUtil.i(TAG, "进行修改");
												TalsaRen.db.updateLemonData("facebook",nick_name,user_id, access_token, userId);
											}
										// The lemonaccountTwice table gets an insert only while it
										// is empty. Once it has a row, each later login updates it
										// instead.
										if(TalsaRen.db.select_lemonaccountTwice().getCount()==0){//判断当前的lemonaccountTwice表中是否有数据，如果为0说明没有数据。需要插入数据
											TalsaRen.db.insert_lemonaccount_pwdTwice("facebook", nick_name, user_id, access_token, userId);
										}else{
											//否则需要对值进行修改
											TalsaRen.db.updateLemonDataTwice("facebook", nick_name,user_id, access_token, userId);
										}
										facebook_listener.onComplete("facebook", code, msg, data);
									}
									
								}else{
									// Reached when the server user_id is the literal string
									// "null". A fixed toast is shown and the listener is not
									// called.
									TalsaRenMyToast.showMessage(context, "บัญชีนี้ไม่มีอยู่ กรุณาล็อกอินใหม่อีกครั้ง");
								}
								
							} catch (Exception e) {
								// Posts the same what-4 message as the transport failures, passes
								// the exception to the shared handler and reports -1 with empty
								// data.
								Message msg1 = new Message();
						        msg1.what = 4;
						        TalsaRen.TalsaRenHandler.sendMessage(msg1);
								TalsaRenExceptionUtil.handle(e);
								facebook_listener.onComplete("facebook", -1, e.getMessage(), "");
							}	
						}else{
							TalsaRenMyToast.showMessage(context, msg);
						}
					}
				});

	}

}
