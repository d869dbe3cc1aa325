/*
 * Shows the returning-user login dialog: it restores a remembered account from local database
 * tables into a text view, offers a drop-down of every saved account, and sends the login request
 * that matches the chosen account's type. lemonLoginCenter builds the dialog and assigns the
 * views, then calls initPopuWindow, which measures and restyles those same views, so that call
 * order must hold. The two methods, the handler and every click listener share static fields;
 * person_type, person_name, person_nick and person_pwd form the selection that the login button
 * reads. Request callbacks post messages to TalsaRen.TalsaRenHandler, store the returned user id,
 * sign and raw data in TalsaRen's static fields, update the local tables and report to the
 * caller's listener.
 */
package com.quavoto;

import static com.talsaren.android.TalsaRen.GAMECODE;
import static com.talsaren.android.TalsaRen.GAME_ID;
import static com.talsaren.android.TalsaRen.GAME_LANG;
import static com.talsaren.android.TalsaRen.LOGIN_AUTH_DATA;
import static com.talsaren.android.TalsaRen.LOGIN_AUTH_TOKEN;
import static com.talsaren.android.TalsaRen.LOGIN_AUTH_USERID;
import static com.talsaren.android.TalsaRen.UNION_ID;
import static com.talsaren.android.TalsaRen.UNION_SUB_ID;
import static com.talsaren.android.TalsaRen.USER_LANG;
import static com.talsaren.android.TalsaRen.UUID;
import static com.talralio.constant.TalsaRenURLMessage.KEY;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenADSetting;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.authorization.TalsaRenLemonBindAccount;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnFacebook;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.authorization.TalsaRenLemonRegist;
import com.quavoto.dao.TalsaRenPerson;
import com.quavoto.useragree.TalsaRenUserAgree;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.quavoto.useragree.TalsaRenUserAgreeShow;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.talralio.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * All state lives in static fields, so the views, popup and selection belong to whichever screen
 * was opened last; a second lemonLoginCenter call reuses the same dialog and popup objects and
 * overwrites every view reference and selection value held here.
 */
public class TalsaRenLemonLoginCenterTwice{
	/**
	 * Shows the current account's nickname. Its text colour marks the account type, red for
	 * 'guest'. The delete path clears it when the shown account is removed, and the empty text is
	 * then the signal to fall back to another entry.
	 */
	static TextView lemontextView;
	/**
	 * User id of the account loaded into lemontextView when the dialog opened. The delete path
	 * compares against it to decide whether the visible account was removed. Picking a different
	 * entry from the drop-down does not update it.
	 */
	static String editText_userid;
	/**
	 * Icon beside lemontextView. Its background drawable is chosen from the account type and
	 * GAME_LANG, and it is set to transparent when the shown account is deleted.
	 */
	static ImageView editTextImage;
    /**
     * One dialog, created lazily on the first lemonLoginCenter call and reused on every later
     * call. Request callbacks, the bind-account button and the delete path's last-account case
     * dismiss it.
     */
    public static Dialog dialog = null;
	/**
	 * Drop-down of saved accounts. initPopuWindow creates it only when it is still null, and flag
	 * tracks whether it is showing.
	 */
	public static PopupWindow selectPopupWindow = null;
	/**
	 * Adapter over mOriginalValues that is handed the main-looper handler; the handler's cases
	 * read 'selIndex' for what 1 and 'delIndex' for what 2 from the message bundle.
	 */
	private static TalsaRenLemonOptionsAdapter optionsAdapter = null;
	/**
	 * Current selection read by the login button. person_type picks the request branch;
	 * person_name is sent as username or mob_id; person_pwd as password or access_token;
	 * person_nick is written back to the tables for third-party accounts. A null person_type makes
	 * the login button read the remembered table instead.
	 */
	public static String person_type, person_nick, person_name, person_pwd;
	/**
	 * User id of the entry picked from the list. Only the selection case sets it, and it is only
	 * used when that pick is written to the remembered table.
	 */
	static String person_uid;
	/**
	 * Rows shown in the drop-down, rebuilt by initDatas as the saved accounts in cursor order
	 * followed by one 'other' entry. A fresh rebuild therefore always holds at least that entry,
	 * and a size of 1 means no saved account is left.
	 */
	private static ArrayList<TalsaRenPerson> mOriginalValues = new ArrayList<TalsaRenPerson>();
	
	/**数据库数据**/
	public static String db_type = null, db_nick = null, db_name = null, db_pwd = null, db_userid = null;

	/**
	 * Register button that becomes a bind-account button for 'guest', 'googleplus' and 'facebook'
	 * accounts. Its label, colours and click listener are reset each time the shown account
	 * changes, so the listener always matches the latest type.
	 */
	static Button btnUserRegister;
	/**
	 * Row holding the account text view. Its measured width sizes the popup, the popup drops down
	 * beneath it, and tapping it opens the drop-down.
	 */
	private static RelativeLayout parent;
	/**
	 * True while the drop-down is showing. The two open listeners set it and the popup's dismiss
	 * listener clears it, so a second tap while the list is open does not show it again.
	 */
	static boolean flag = false;
	/**
	 * Popup width in pixels taken from parent's measured width. It only reaches the popup when the
	 * popup is first constructed.
	 */
	private static int pwidth;
	/**
	 * List view from the popup layout; each initPopuWindow call inflates a new one and gives it a
	 * new adapter.
	 */
	private static ListView listView = null;
	
	/**
	 * Counter appended as a query string to the guest request URL. It starts at 2 and is
	 * incremented before each guest request, so the first guest login goes to '?3' and the next to
	 * '?4'. Being static and never reset, it keeps counting across dialogs.
	 */
	static int fastRegistCount = 2;
	
	private final static String TAG = "TalsaRenLemonLoginCenterTwice";
	
	/** 初始化列表数据 */
	private static void initDatas(final Context context) {
		// Clearing first keeps repeated calls from stacking a second copy of every row into the
		// list the adapter shows.
		mOriginalValues.clear();
		
		try {
			Cursor c = TalsaRen.db.select_lemonaccount_Cursor();
			// The outer for loop and inner while share one cursor: the first outer pass drains
			// every row, and later passes find moveToNext false at once. With three rows, pass 0
			// adds all three and passes 1 and 2 add nothing, so each row is added once.
			for (int i = 0; i < c.getCount() && c!= null; i++) {
				while (c.moveToNext()) {
					// Columns read by name are type, nick, account, pwd and user_id. The account
					// column becomes the person's name, which later travels as username or mob_id.
					int typeIndex = c.getColumnIndex("type");
					int nickIndex = c.getColumnIndex("nick");
					int accountIndex = c.getColumnIndex("account");
					int pwdIndex = c.getColumnIndex("pwd");
					int userIdIndex = c.getColumnIndex("user_id");
				
					db_type = c.getString(typeIndex);
					db_nick = c.getString(nickIndex);
					db_name = c.getString(accountIndex);
					db_pwd = c.getString(pwdIndex);
					db_userid = c.getString(userIdIndex);


					// Only type, nick, account and user id are logged; the password column is read
					// but not written to the log.
					Log.d(TAG, db_type);
					Log.d(TAG, db_nick);
					Log.d(TAG, db_name);
					Log.d(TAG, db_userid);

                    // The colour test uses person_type, the shared selection that lemonLoginCenter
                    // sets before calling initPopuWindow, not the type of the row being read.
                    if(person_type.equals("guest"))
					    lemontextView.setTextColor(Color.RED);
					
					// Each row becomes a TalsaRenPerson carrying all five columns, so the
					// selection and delete cases can copy them back out by list index.
					TalsaRenPerson person = new TalsaRenPerson();
				
					person.setType(db_type);
					person.setNick_name(db_nick);
					person.setName(db_name);
					person.setPwd(db_pwd);
					person.setUser_id(db_userid);

					mOriginalValues.add(person);
				

				}
			}
			c.close();
		} catch (Exception e) {
			// Failures are handed to TalsaRenExceptionUtil and not rethrown, so the rows read so
			// far stay in the list and the 'other' entry below is still appended.
			TalsaRenExceptionUtil.handle(e);
		}
		// Trailing 'other' entry whose nick is the localised other-account label from
		// TalsaRenLemonLanguageManage. It has empty name and password and no user id, and it is
		// the last element after every rebuild.
		TalsaRenPerson person = new TalsaRenPerson();
		person.setType("other");
		person.setNick_name(TalsaRenLemonLanguageManage.TalsaRenLanguageOtherAccountLogin(context));
		person.setName("");
		person.setPwd("");
		
		mOriginalValues.add(person);

	}
	
	/**
	 * Handler bound to the main looper so list callbacks touch views on the UI thread. Each
	 * initPopuWindow call replaces it, and it closes over that call's context for resource lookups
	 * and dialogs.
	 */
	private static Handler handler;
	
	/**
	 * Reloads the account rows, installs the handler that reacts to list picks and deletions, and
	 * builds the drop-down. It needs parent, lemontextView, editTextImage and btnUserRegister
	 * already set by lemonLoginCenter, and a context that is an Activity, because it measures
	 * parent and casts the context to get a layout inflater.
	 */
	public static void initPopuWindow(final Context context){
		
		
		// Rows are loaded before the adapter is created below, so the adapter starts on a filled
		// list.
		initDatas(context);
		handler = new Handler(Looper.getMainLooper()){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Cases read 'selIndex' for what 1 and 'delIndex' for what 2; any other what value
				// falls through the switch without effect.
				final Bundle b = msg.getData();
		
				switch (msg.what) {
				
				case 1:

					// index points into mOriginalValues. Picking the trailing 'other' entry takes
					// this same path, so its label becomes the text and its empty name and
					// password become the selection.
					int index = b.getInt("selIndex");
					
					lemontextView.setText(mOriginalValues.get(index).getNick_name());
					
					
					// Copies the pick into the shared selection that the login button reads; this
					// is the only place person_uid is set.
					person_type = mOriginalValues.get(index).getType();
					person_nick = mOriginalValues.get(index).getNick_name();
					person_name = mOriginalValues.get(index).getName();
					person_pwd = mOriginalValues.get(index).getPwd();
					person_uid = mOriginalValues.get(index).getUser_id();
					
					// The remembered table decides what lemonLoginCenter shows next time: insert
					// when it has no rows, otherwise update, so the choice survives closing the
					// dialog.
					if(TalsaRen.db.select_lemonaccountTwice().getCount()==0){
						//添加人员
						TalsaRen.db.insert_lemonaccount_pwdTwice(person_type, person_nick, person_name, person_pwd,person_uid);
					}else{
						//更新人员
						TalsaRen.db.updateLemonDataTwice(person_type, person_nick, person_name, person_pwd,person_uid);
					}
					
					// Dismissing runs the popup's dismiss listener, which clears flag and resets
					// the pull-button image before the restyling below.
					selectPopupWindow.dismiss();
					
					// 切换用户更换图标
					if (GAME_LANG.equals("zh-cn")) {
						// Language blocks set icon and colour for 'lemon' and 'guest' per
						// GAME_LANG: zh-cn, zh-tw, th, vi, or the catch-all for any other value.
						// The type checks further down then set icons for third-party types
						// regardless of language.
						if (person_type.equals("lemon")) {
							lemontextView.setTextColor(Color.WHITE);
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_eltelio_icon"));
						}
						if (person_type.equals("guest")) {
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_eltelio_icon"));
							lemontextView.setTextColor(Color.RED);
						}
					}
					if( GAME_LANG.equals("zh-tw")) {
						if (person_type.equals("lemon")) {
							lemontextView.setTextColor(Color.BLACK);
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_icon"));
						}
						if (person_type.equals("guest")) {
							lemontextView.setTextColor(Color.RED);
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_icon"));
						}
					}
					if( GAME_LANG.equals("th")) {
						if (person_type.equals("lemon")) {
							lemontextView.setTextColor(Color.BLACK);
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
						}
						if (person_type.equals("guest")) {
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							lemontextView.setTextColor(Color.RED);
						}
						// Only th styles 'googlesg' and 'facebooksg'; under other languages those
						// types keep the icon and colour of the previously shown account.
						if(person_type.equals("googlesg") || person_type.equals("facebooksg")){
							lemontextView.setTextColor(Color.BLACK);
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
						}
					}
					if( GAME_LANG.equals("vi")) {
						if (person_type.equals("lemon")) {
							lemontextView.setTextColor(Color.WHITE);
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_vi_icon"));
						}
						if (person_type.equals("guest")) {
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_vi_icon"));
							lemontextView.setTextColor(Color.RED);
						}
					}
					
					// Catch-all for every GAME_LANG not handled above; for example 'en' with type
					// 'lemon' gets the foreign icon and white text.
					if (!GAME_LANG.equals("zh-cn") && !GAME_LANG.equals("vi") && !GAME_LANG.equals("zh-tw") && !GAME_LANG.equals("th")) {
						if (person_type.equals("lemon")) {
							lemontextView.setTextColor(Color.WHITE);
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
						}
						if (person_type.equals("guest")) {
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
							lemontextView.setTextColor(Color.RED);
						}
					}

					// Third-party types override any icon set above. A type with no matching
					// branch, such as 'other', leaves the previous icon in place.
					if(person_type.equals("sinaweibo")){
						editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_sinaweibo_icon"));
						lemontextView.setTextColor(Color.WHITE);
					}
					if(person_type.equals("qqweibo")){
						editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_qqweibo_icon"));
						lemontextView.setTextColor(Color.WHITE);
					}
					if(person_type.equals("facebook")){
						// zh-tw and th use the tw head drawable for 'facebook'; every other
						// language uses the generic facebook icon. The same split applies to
						// 'googleplus' below.
						if(GAME_LANG.equals("zh-tw") || GAME_LANG.equals("th")){
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_facebook_head"));
						}else{
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_facebook_icon"));
						}
						lemontextView.setTextColor(Color.BLACK);
					}
					if(person_type.equals("twitter")){
						editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_twitter_icon"));
						lemontextView.setTextColor(Color.WHITE);
					}
					if(person_type.equals("googleplus")){
						if(GAME_LANG.equals("zh-tw") || GAME_LANG.equals("th")){
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_googleplus_head"));
						}else{
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_google_icon"));
						}
						lemontextView.setTextColor(Color.BLACK);
					}
					
					TalsaRenLogUtil.i(TAG, "此时textview上类型："+person_type);
					
					// 'guest', 'googleplus' and 'facebook' get the bind-account label with the
					// fast-login background; other types get the register label, with black text
					// only under zh-tw.
					if(person_type.equals("guest") || person_type.equals("googleplus") || person_type.equals("facebook")){
						btnUserRegister.setTextColor(Color.WHITE);
						btnUserRegister.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_fastlogin_selector"));
						TalsaRenLemonLanguageManage.TalsaRenLanguageManageBindAccount(context, btnUserRegister);
					}else{
						if( GAME_LANG.equals("zh-tw") ){
							btnUserRegister.setTextColor(Color.BLACK);
						}else{
							btnUserRegister.setTextColor(Color.WHITE);
						}
						TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context, btnUserRegister);
					}


					// The listener is replaced on every pick so the button acts on the latest
					// type: bind-account closes this dialog first, while register opens over it.
					if(person_type.equals("guest")||person_type.equals("googleplus") || person_type.equals("facebook")){

						
						btnUserRegister.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// Passes TalsaRenLemonLoginCenter.ilemonLoginCenterListener, not
								// the listener given to lemonLoginCenter, so bind results go to
								// that class's static listener.
								TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
								
							}
						});
					}else{
						

						btnUserRegister.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								TalsaRenLemonRegist.TalsaRenLemonRegist(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);

							}
						});
					}
					
					break;
				case 2:
					// Confirmation dialog with localised title and button texts from TalsaRen;
					// nothing is deleted until the positive button is tapped.
					AlertDialog.Builder adb = new AlertDialog.Builder(context);
					adb.setTitle(TalsaRen.NOTICE_LANGUAGE_14);
					adb.setPositiveButton(TalsaRen.NOTICE_LANGUAGE_10, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// delIndex is read when the button is tapped, from the bundle captured
							// when the message arrived, so it indexes the list as it was then.
							int delIndex = b.getInt("delIndex");
						
							TalsaRenLogUtil.i(TAG, "要删除的对应userid："+mOriginalValues.get(delIndex).getUser_id());
							// The row is removed from both the saved-accounts table and the
							// remembered table by user id, so a deleted account is neither listed
							// nor restored on the next open.
							TalsaRen.db.delete_lemonaccount(mOriginalValues.get(delIndex).getUser_id());
							TalsaRen.db.delete_lemonaccountTwice(mOriginalValues.get(delIndex).getUser_id());

							// Only when the removed row is the account loaded at open time are the
							// text, person_type and icon cleared. Deleting any other row leaves
							// the shown account and the selection untouched.
							if( mOriginalValues.get(delIndex).getUser_id().equals(editText_userid) ){
								lemontextView.setText("");
								person_type = null;
								editTextImage.setBackgroundColor(Color.TRANSPARENT);
							}
							selectPopupWindow.dismiss();
							// List removal and notifyDataSetChanged follow the database deletes.
							// The popup is already dismissed, so the shorter list appears on its
							// next opening.
							mOriginalValues.remove(delIndex);
							optionsAdapter.notifyDataSetChanged();
							
							
							// Empty text means the shown account was just deleted. The selection
							// then falls back to element 0 of the updated list, the next saved
							// account or, when none remain, the 'other' entry. person_uid is not
							// changed here.
							if(lemontextView.getText().equals("") || lemontextView.getText().equals(null)){
								person_nick = mOriginalValues.get(0).getNick_name();
								person_type = mOriginalValues.get(0).getType();
								person_name = mOriginalValues.get(0).getName();
								person_pwd = mOriginalValues.get(0).getPwd();

								lemontextView.setText(person_nick);
								selectPopupWindow.dismiss();
				
								// Restyling repeats the selection case with some differences:
								// under th the 'googlesg' and 'facebooksg' text is red here, vi
								// sets no colour for 'lemon', and only zh-tw, not th, gets the tw
								// head drawables for 'facebook' and 'googleplus'.
								if (GAME_LANG.equals("zh-cn")) {
									if (person_type.equals("lemon")) {
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_eltelio_icon"));
										lemontextView.setTextColor(Color.WHITE);
									}
									if (person_type.equals("guest")) {
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_eltelio_icon"));
										lemontextView.setTextColor(Color.RED);
									}
								}
								if( GAME_LANG.equals("zh-tw")) {
									if (person_type.equals("lemon")) {
										lemontextView.setTextColor(Color.BLACK);
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_icon"));
									}
									if (person_type.equals("guest")) {
										lemontextView.setTextColor(Color.RED);
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_icon"));
									}
								}
								if( GAME_LANG.equals("th")) {
									if (person_type.equals("lemon")) {
										lemontextView.setTextColor(Color.BLACK);
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
									}
									if (person_type.equals("guest")) {
										lemontextView.setTextColor(Color.RED);
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
									}
									if(person_type.equals("googlesg") || person_type.equals("facebooksg")){
										lemontextView.setTextColor(Color.RED);
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
									}

								}
								if( GAME_LANG.equals("vi")) {
									if (person_type.equals("lemon")) {
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_vi_icon"));
									}
									if (person_type.equals("guest")) {
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_vi_icon"));
										lemontextView.setTextColor(Color.RED);
									}
								}
								
								if (!GAME_LANG.equals("zh-cn") && !GAME_LANG.equals("vi") && !GAME_LANG.equals("zh-tw") && !GAME_LANG.equals("th")) {
									if (person_type.equals("lemon")) {
										lemontextView.setTextColor(Color.WHITE);
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
									}
									if (person_type.equals("guest")) {
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
										lemontextView.setTextColor(Color.RED);
									}
								}
									
								if(person_type.equals("sinaweibo")){
									editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_sinaweibo_icon"));
									lemontextView.setTextColor(Color.WHITE);
								}
								if(person_type.equals("qqweibo")){
									editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_qqweibo_icon"));
									lemontextView.setTextColor(Color.WHITE);
								}
								if(person_type.equals("facebook")){
									if(GAME_LANG.equals("zh-tw")){
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_facebook_head"));
									}else{
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_facebook_icon"));
									}
									lemontextView.setTextColor(Color.BLACK);
								}
								if(person_type.equals("twitter")){
									editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_twitter_icon"));
									lemontextView.setTextColor(Color.WHITE);
								}
								if(person_type.equals("googleplus")){
									if(GAME_LANG.equals("zh-tw")){
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_googleplus_head"));
									}else{
										editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_google_icon"));
									}
									lemontextView.setTextColor(Color.BLACK);
								}

								// Relabels the register button for the fallback account. Unlike
								// the selection case, non-bind types keep whatever text colour the
								// button already has.
								if( person_type.equals("googleplus") || person_type.equals("facebook") ||
										person_type.equals("guest")){
									btnUserRegister.setTextColor(Color.WHITE);
									btnUserRegister.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_fastlogin_selector"));
									TalsaRenLemonLanguageManage.TalsaRenLanguageManageBindAccount(context, btnUserRegister);
								}else{
									TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context, btnUserRegister);
								}
								
								// Click wiring matches the selection case: bind-account dismisses
								// the dialog before opening, register opens over it.
								if(person_type.equals("guest") || person_type.equals("googleplus") || person_type.equals("facebook")){
									
									btnUserRegister.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
											
										}
									});

								}else{
									btnUserRegister.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											TalsaRenLemonRegist.TalsaRenLemonRegist(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
											
										}
									});
								}
						
						}
							
							// Size 1 means only the 'other' entry is left, so both windows close
							// and the first-time login screen opens. Example: two accounts plus
							// 'other' is 3; deleting one leaves 2 and the dialog stays; deleting
							// the second leaves 1 and switches screens.
							TalsaRenLogUtil.i(TAG, "列表长度：" + mOriginalValues.size());
							if(mOriginalValues.size() == 1){
								selectPopupWindow.dismiss();
								dialog.dismiss();
								
								TalsaRenLemonLoginCenterFirst.lemonLoginCenterFirst(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
							}
						}
					});
					// The negative button adds no work; AlertDialog dismisses itself when either
					// button is tapped.
					adb.setNegativeButton(TalsaRen.NOTICE_LANGUAGE_11, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					adb.create().show();
					
					break;
				}
			}
		};
		
		// measure(0, 0) passes a MeasureSpec of 0, which is UNSPECIFIED with size 0, so parent
		// reports the width its content wants rather than a width bounded by its container.
		parent.measure(0, 0);
		int parent_width=parent.getMeasuredWidth();
		TalsaRenLogUtil.i(TAG, "parent_width:"+parent_width);
		pwidth = parent_width;
		
		// The cast needs an Activity context. The layout, the list id and the list background are
		// resolved by name through TalsaRenRhelper.
		View view = ((Activity) context).getLayoutInflater().inflate(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_options"), null);
		listView = (ListView) view.findViewById(TalsaRenRhelper.getIdResIDByName(context, "list"));
		listView.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_listskin"));
		// The adapter receives mOriginalValues itself, so the remove in the delete case is what it
		// sees after notifyDataSetChanged.
		optionsAdapter = new TalsaRenLemonOptionsAdapter(context,handler,mOriginalValues);
		listView.setAdapter(optionsAdapter);
		// Created only on the first call, with width pwidth, a fixed height of 270 pixels and
		// focus so taps land in it. Later calls keep this instance and the content view it was
		// built with, even though the list and adapter above are rebuilt.
		if(selectPopupWindow == null){
			selectPopupWindow = new PopupWindow(view, pwidth, 270, true);

		}
		
		TalsaRenLogUtil.i(TAG, "slectwindow_width:"+selectPopupWindow.getWidth());
		// A PopupWindow dismisses on outside touches only when a background drawable is set on
		// older platform versions; an empty BitmapDrawable meets that without drawing anything.
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	

	
	/**
	 * Opens the login dialog on an Activity context, restores the remembered account, wires the
	 * drop-down and buttons, and sends the login request when tapped. Results reach
	 * lemonloginCenterListener tagged 'login', 'guest', 'facebook' or 'googleplus', with code 0 or
	 * the server's code, -1 for a parse failure, -2 for I/O, -3 for file not found and -4 for a
	 * malformed URL.
	 */
	public static void lemonLoginCenter(final Context context,final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

		if(dialog == null){
			// The style is looked up by name; if 'Translucent_NoTitle' is absent, getIdentifier
			// returns 0 and the dialog uses the context's default theme.
			dialog = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			TalsaRenLogUtil.i("Dialog",""+dialog);
		}
		

		// Back presses do not close the dialog; together with setCanceledOnTouchOutside(false)
		// below, only code paths dismiss it.
		dialog.setCancelable(false);
		

		
		// 切换语言
		
		if (GAME_LANG.equals("zh-tw") || GAME_LANG.equals("th")) {
			// Only zh-tw and th set a layout and wire the 'lemonfacebooklogin' and
			// 'lemongooglelogin' buttons here. For any other GAME_LANG, the lookups below run
			// against the content the shared dialog already holds.
			if(GAME_LANG.equals("zh-tw")){
				dialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_tw_skinlayout_root_twice"));
			}
			else if(GAME_LANG.equals("th")){
				dialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_skinlayout_root_twice"));
			}
			Button btnFacebookLogin = (Button)dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonfacebooklogin"));

			Button btnGoogleLogin = (Button)dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemongooglelogin"));

			ImageView head_image = (ImageView)dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "root1_logo"));
			if(GAME_LANG.equals("zh-tw")){
				head_image.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_head"));
			}else if(GAME_LANG.equals("th")){
				head_image.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps__headimage"));
			}

			btnFacebookLogin.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The facebook button hands the caller's listener to TalsaRenLemonBtnFacebook.
					// The google button instead starts the TalsaRenLemonBtnGoogle activity and
					// passes no listener.
					TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(context, lemonloginCenterListener);
				}


			});

			btnGoogleLogin.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent i = new Intent(context, TalsaRenLemonBtnGoogle.class);
					context.startActivity(i);
				}
			});
		}
		
		// These lookups must follow setContentView. parent, lemontextView, editTextImage and
		// btnUserRegister are stored statically because initPopuWindow and the handler use them
		// later.
		parent = (RelativeLayout) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "parent"));
		lemontextView = (TextView)dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonTwiceEditTextInput"));
		editTextImage = (ImageView)dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "editTextImage"));
		Button lemonbtnpull = (Button)dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonbtnpull"));
		Button btnLogin = (Button)dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonlogin"));
		btnUserRegister = (Button)dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregist"));

		// The login button's label is set per language by TalsaRenLemonLanguageManage.
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageLogin(context, btnLogin);

		lemontextView.setPadding(10, 12, 0, 8);
		
		// cursor counts saved accounts for the drop-down and cursortwice counts the remembered
		// account. Both are only counted and closed here; the branches below read rows through
		// fresh cursors.
		Cursor cursor = TalsaRen.db.select_lemonaccount();
		Cursor cursortwice = TalsaRen.db.select_lemonaccountTwice_Cursor();
		TalsaRenLogUtil.i(TAG, "editText中数据："+cursortwice.getCount());
		TalsaRenLogUtil.i(TAG, "下拉列表中数据："+cursor.getCount());
		
		int cursor_count=0;
	    int cursortwice_count=0;
	    if(cursor != null){
	    	cursor_count = cursor.getCount();
	    }
	    if(cursortwice != null){
	    	cursortwice_count = cursortwice.getCount();
	    }
	    cursor.close();
	    cursortwice.close();
	    
	    TalsaRenLogUtil.i(TAG, "editText中数据数量："+cursortwice_count);
	    TalsaRenLogUtil.i(TAG, "下拉列表中数据数量："+cursor_count);
	    
		
		// Three outcomes: a remembered account is loaded first; with none remembered but saved
		// accounts present, the saved list is used; with both empty nothing is loaded and the
		// selection keeps its previous static values.
		if(cursortwice_count!=0){
			try {
				Cursor c = TalsaRen.db.select_lemonaccountTwice_Cursor();
				Log.i(TAG,c.getCount()+"...account");
				// Same one-pass pattern as initDatas: the inner while drains the cursor on the
				// first outer pass. Every row overwrites the text and the selection, so the last
				// row read is the one shown.
				for (int i = 0; i < c.getCount() && c!= null; i++) {
					while (c.moveToNext()) {
						int typeIndex = c.getColumnIndex("type");
						int nickIndex = c.getColumnIndex("nick");
						int accountIndex = c.getColumnIndex("account");
						int pwdIndex = c.getColumnIndex("pwd");
						int userIdIndex = c.getColumnIndex("user_id");
					    String db_nickname = c.getString(nickIndex);
					 	String db_account = c.getString(accountIndex);
						String db_pwd = c.getString(pwdIndex);
						String db_type = c.getString(typeIndex);
						// editText_userid is fixed here so the delete case can tell whether it
						// removed the shown account.
						editText_userid = c.getString(userIdIndex);

						Log.d(TAG, "edittext:" + db_type);
						Log.d(TAG, "edittext:" + db_nickname);
						Log.d(TAG, "edittext:" + db_account);
						Log.d(TAG, "edittext:" + editText_userid);


				        // Red text marks a guest. The branches below set only icons, so other
				        // types keep the text colour the view already has.
				        if(db_type.equals("guest"))
				        	lemontextView.setTextColor(Color.RED);

						
						lemontextView.setText(db_nickname);
					
				
						// 切换用户更改图标
						if (GAME_LANG.equals("zh-cn")) {
							// Icon choice mirrors the selection case for each language and type,
							// but this load path sets no text colour apart from the guest red
							// above.
							if (db_type.equals("lemon")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_eltelio_icon"));
							}
							if (db_type.equals("guest")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_eltelio_icon"));
							}
						}
						if( GAME_LANG.equals("zh-tw")) {
							if (db_type.equals("lemon")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_icon"));
							}
							if (db_type.equals("guest")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_icon"));
							}
						}
						if( GAME_LANG.equals("th")) {
							if (db_type.equals("lemon")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							}
							if (db_type.equals("guest")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							}
							if(db_type.equals("googlesg") || db_type.equals("facebooksg")){
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							}
						}
						if( GAME_LANG.equals("vi")) {
							if (db_type.equals("lemon")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_vi_icon"));
							}
							if (db_type.equals("guest")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_vi_icon"));
							}
						}
						
						if (!GAME_LANG.equals("zh-cn") && !GAME_LANG.equals("vi") && !GAME_LANG.equals("zh-tw") && !GAME_LANG.equals("th")) {
							if (db_type.equals("lemon")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
							}
							if (db_type.equals("guest")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
							}
						}
						
						if(db_type.equals("sinaweibo")){
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_sinaweibo_icon"));

						}
						if(db_type.equals("qqweibo")){
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_qqweibo_icon"));

						}
						if(db_type.equals("facebook")){
							if(GAME_LANG.equals("zh-tw") || GAME_LANG.equals("th")){
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_facebook_head"));
							}else{
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_facebook_icon"));
							}
						}
						if(db_type.equals("twitter")){
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_twitter_icon"));

						}
						if(db_type.equals("googleplus")){
							if(GAME_LANG.equals("zh-tw") || GAME_LANG.equals("th")){
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_googleplus_head"));
							}else{
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_google_icon"));
							}
						}


						// Bind-account styling for 'guest', 'googleplus' and 'facebook'; other
						// types get the register label and keep their existing colours and
						// background.
						if(db_type.equals("guest") || db_type.equals("googleplus") || db_type.equals("facebook") || db_type==null){
							btnUserRegister.setTextColor(Color.WHITE);
							btnUserRegister.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_fastlogin_selector"));
							TalsaRenLemonLanguageManage.TalsaRenLanguageManageBindAccount(context, btnUserRegister);
						}else{
							TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context, btnUserRegister);
						}
						
						// The click action matches the label: bind closes the dialog and opens
						// bind-account with TalsaRenLemonLoginCenter's static listener; register
						// opens over this dialog.
						if(db_type.equals("guest") || db_type.equals("googleplus") || db_type.equals("facebook")){
							
							btnUserRegister.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
									
								}
							});

						}else{
							btnUserRegister.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									TalsaRenLemonRegist.TalsaRenLemonRegist(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
									
								}
							});
						}

						
						// The loaded row becomes the current selection that the login button uses;
						// person_uid is left unchanged.
						person_type = db_type;
						person_name = db_account;
						person_nick = db_nickname;
						person_pwd = db_pwd;
						TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入1");
						TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "person_type:"+person_type);

	
					}
				}
				c.close();
			} catch (Exception e) {
				TalsaRenExceptionUtil.handle(e);
			}
		}else if(cursortwice_count==0&&cursor_count!=0){
			
			// Fallback when nothing is remembered: the saved-accounts table is walked, and since
			// every row overwrites the view and selection, its last row becomes the shown account.
			try {
				Cursor c = TalsaRen.db.select_lemonaccount();
				for (int i = 0; i < c.getCount() && c!= null; i++) {
					while (c.moveToNext()) {
						int typeIndex = c.getColumnIndex("type");
						int nickIndex = c.getColumnIndex("nick");
						int accountIndex = c.getColumnIndex("account");
						int pwdIndex = c.getColumnIndex("pwd");
						int userIdIndex = c.getColumnIndex("user_id");

					    String db_nickname = c.getString(nickIndex);
					 	String db_account = c.getString(accountIndex);
						String db_pwd = c.getString(pwdIndex);
						String db_type = c.getString(typeIndex);
						// editText_userid comes from that last saved row, so deleting that row
						// from the drop-down clears the view.
						editText_userid = c.getString(userIdIndex);
						Log.d(TAG, "输入框中没有数据，现在从下拉列表数据表中取数据");
						Log.d(TAG, "edittext:" + db_type);
						Log.d(TAG, "edittext:" + db_nickname);
						Log.d(TAG, "edittext:" + db_account);
						Log.d(TAG, "edittext:" + editText_userid);
				
				        if(db_type.equals("guest"))
				        	lemontextView.setTextColor(Color.RED);

						
						lemontextView.setText(db_nickname);
					
				      
						// 切换用户更改图标
						if (GAME_LANG.equals("zh-cn")) {
							if (db_type.equals("lemon")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_eltelio_icon"));
							}
							if (db_type.equals("guest")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_eltelio_icon"));
							}
						}
						if( GAME_LANG.equals("zh-tw")) {
							if (db_type.equals("lemon")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_icon"));
							}
							if (db_type.equals("guest")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_icon"));
							}
						}
						if( GAME_LANG.equals("th")) {
							if (db_type.equals("lemon")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							}
							if (db_type.equals("guest")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							}
							if(db_type.equals("googlesg") || db_type.equals("facebooksg")){
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							}
						}
						if( GAME_LANG.equals("vi")) {
							if (db_type.equals("lemon")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_vi_icon"));
							}
							if (db_type.equals("guest")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_vi_icon"));
							}
						}
						
						if (!GAME_LANG.equals("zh-cn") && !GAME_LANG.equals("vi") && !GAME_LANG.equals("zh-tw") && !GAME_LANG.equals("th")) {
							if (db_type.equals("lemon")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
							}
							if (db_type.equals("guest")) {
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
							}
						}
						
						if(db_type.equals("sinaweibo")){
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_sinaweibo_icon"));

						}
						if(db_type.equals("qqweibo")){
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_qqweibo_icon"));

						}
						if(db_type.equals("facebook")){
							if(GAME_LANG.equals("zh-tw") || GAME_LANG.equals("th")){
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_facebook_head"));
							}else{
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_facebook_icon"));
							}
						}
						if(db_type.equals("twitter")){
							editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_twitter_icon"));

						}
						if(db_type.equals("googleplus")){
							if(GAME_LANG.equals("zh-tw") || GAME_LANG.equals("th")){
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_googleplus_head"));
							}else{
								editTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_google_icon"));
							}
						}
						
					
						// Same register-button styling and click wiring as the remembered-account
						// branch.
						if(db_type.equals("googleplus") || db_type.equals("facebook") || db_type.equals("guest") || db_type==null){
							btnUserRegister.setTextColor(Color.WHITE);
							btnUserRegister.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_fastlogin_selector"));
							TalsaRenLemonLanguageManage.TalsaRenLanguageManageBindAccount(context, btnUserRegister);
						}else{
							TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context, btnUserRegister);
						}
						
						if(db_type.equals("guest") || db_type.equals("googleplus") || db_type.equals("facebook")){
							
							btnUserRegister.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
									
								}
							});

						}else{
							btnUserRegister.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									TalsaRenLemonRegist.TalsaRenLemonRegist(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
									
								}
							});
						}
						
			
						// As above, the last saved row read becomes the selection the login button
						// sends.
						person_type = db_type;
						person_name = db_account;
						person_nick = db_nickname;
						person_pwd = db_pwd;

						TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入2");
						TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "person_type:"+person_type);

						
					}
				}
				c.close();
			} catch (Exception e) {
				TalsaRenExceptionUtil.handle(e);
			}

		}
		
		
		// Initial pull-button image: zh-tw and th start on the tw down drawable; other languages
		// start on the tw up drawable.
		if(GAME_LANG.equals("zh-tw")||GAME_LANG.equals("th")){

			lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_downpull"));
		}else{

			lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_uppull"));
		}
		

		// With the non-cancelable setting above, the dialog closes only when code calls dismiss.
		dialog.setCanceledOnTouchOutside(false);

		// Showing a dialog for a finishing Activity fails because its window is being torn down.
		// In that case the dialog is prepared but not shown, while the popup and listeners below
		// are still set up.
		if (!((Activity)context).isFinishing()) {
			dialog.show();
		}

		// initPopuWindow runs after parent and the text views are assigned above, since it
		// measures parent and the handler restyles those views.
		initPopuWindow(context);
		// Attached after initPopuWindow so selectPopupWindow exists. It resets the pull image to
		// the tw down drawable for every language and clears flag so the drop-down can open again.
		selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if(GAME_LANG.equals("zh-tw")||GAME_LANG.equals("th")){
					lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_downpull"));
				}else{
					lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_downpull"));
				}
				selectPopupWindow.dismiss();
				flag = false;
			}
		});
		/* 下拉按钮的事件 */
		lemonbtnpull.setOnClickListener(new OnClickListener() {
            
			@Override
			public void onClick(View v) {
				TalsaRenLogUtil.i(TAG, "v.getId()");
				TalsaRenLogUtil.i(TAG, v.getId()+"");
				TalsaRenLogUtil.i(TAG, "down:"+TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_downpull"));
				TalsaRenLogUtil.i(TAG, "up:"+TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_uppull"));

				// Opens only while not already showing: zh-tw and th switch to the tw up drawable,
				// other languages to the tw down drawable. The popup then drops beneath parent,
				// shifted up by 5 pixels.
				if (!flag) {
					TalsaRenLogUtil.i(TAG, "此时向上");
					
					if(GAME_LANG.equals("zh-tw")||GAME_LANG.equals("th")){
						lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_uppull"));
					}else{
						lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_downpull"));
					}
					
					selectPopupWindow.showAsDropDown(parent, 0, -5);
					flag = true;
				} 
			}
		});
		// Tapping the account row opens the same drop-down. It differs from the pull button only
		// in using the com_talsaren_uppull drawable for languages other than zh-tw and th.
		parent.setOnClickListener(new OnClickListener() {
            
			@Override
			public void onClick(View v) {
				TalsaRenLogUtil.i(TAG, "v.getId()");
				TalsaRenLogUtil.i(TAG, v.getId() + "");
				TalsaRenLogUtil.i(TAG, "down:"+TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_downpull"));
				TalsaRenLogUtil.i(TAG, "up:"+TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_uppull"));

				if (!flag) {
					TalsaRenLogUtil.i(TAG, "此时向上");
					if(GAME_LANG.equals("zh-tw")||GAME_LANG.equals("th")){
						lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_uppull"));
					}else{
						lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_uppull"));

					}

					selectPopupWindow.showAsDropDown(parent, 0, -5);
					flag = true;
				} 
			
	}
		});

		// popup_login's content is inflated only for zh-tw and th; for other languages contentView
		// stays null when the PopupWindow is built.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = null;

		if (GAME_LANG.equals("zh-tw")) {

			contentView = inflater.inflate(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_skinlayout_login"), null);
		}  else if (GAME_LANG.equals("th")) {

			contentView = inflater.inflate(TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_skinlayout_login"), null);
		}
		
		// Focusable popup in pan mode, so the soft keyboard shifts it instead of resizing it. It
		// is not shown here; it is only passed to TalsaRen.TalsaRenHandler after a lemon login
		// succeeds.
		final PopupWindow popup_login = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popup_login.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popup_login.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		
		// Shows TalsaRen.mSpinner, resolves the selection, then dispatches on person_type. Types
		// without a branch below, such as 'other', 'sinaweibo', 'qqweibo' and 'twitter', send no
		// request.
		btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				TalsaRen.mSpinner.show();

				
				TalsaRenLogUtil.i(TAG, "person_type1:"+person_type);

				
				// No current selection, for example after deleting the shown account, so the
				// remembered table supplies one through select_lemonaccountTwiceNick under keys
				// type, nick, name and pwd; a key absent from the HashMap yields null.
				if(person_type == null){
					HashMap information = new HashMap<String,String>();

					information = TalsaRen.db.select_lemonaccountTwiceNick();
					person_type = (String) information.get("type");
					person_nick = (String) information.get("nick");
					person_name = (String) information.get("name");
					person_pwd = (String) information.get("pwd");
					TalsaRenLogUtil.i(TAG, "默认："+person_type);
					TalsaRenLogUtil.i(TAG, "默认："+person_nick);
					TalsaRenLogUtil.i(TAG, "默认："+person_name);
				}
				
				TalsaRenLogUtil.i(TAG, "person_type2:"+person_type);

				// Still null after that means nothing is stored; the else at the end posts what 4
				// to TalsaRen.TalsaRenHandler and sends no request.
				if(person_type != null){
					
					if(lemontextView.getText().toString().trim() == null){
						Message msg = new Message();
						msg.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(msg);

					}
					
					// 'lemon' accounts log in with a username and password at API_LOGIN_URL.
					if(person_type.equals("lemon")){
						
						Bundle parameters = new Bundle();

	
						//加入仅针对第三方接入lemon账号类型的参数
						if (person_name.equals("guest")) {
							TalsaRenLogUtil.i(TAG, "无法从本地拿到快速登录信息，启用旧版游客登录模式");
							Toast.makeText(context, "因版本更新，請重新登入賬號密碼！", Toast.LENGTH_SHORT).show();
							
							parameters.putString("username", person_nick);
							parameters.putString("password", person_pwd);
						} else {
							TalsaRenLogUtil.i(TAG, "db_userid=" + person_name);
							parameters.putString("username", person_name);
							parameters.putString("password", person_pwd);
						}
						
						// UUID fills both udid and safe_code; the product, union, game and
						// language fields come from TalsaRen's static configuration, and
						// field_expand_type marks the request as 'lemon'.
						parameters.putString("udid", UUID);
						parameters.putString("safe_code", UUID);
						parameters.putString("udid2", TalsaRen.LMGoogleID);
						parameters.putString("product_id", GAME_ID);
						parameters.putString("union_id", UNION_ID);
						parameters.putString("child_union_id", UNION_SUB_ID);
						parameters.putString("game_code", GAMECODE);
						parameters.putString("v", "Android3.1.3");
						parameters.putString("user_lang", USER_LANG);

						parameters.putString("field_expand_type", "lemon");
						
						// Every callback posts what 4 to TalsaRen.TalsaRenHandler first. On code 0
						// the dialog closes and what 7 is posted with the context before parsing;
						// a non-zero code only shows the server message and the listener is not
						// called.
						TalsaRen.asyncRequest(TalsaRenURLMessage.API_LOGIN_URL, parameters, "POST",  new TalsaRen.IRequestListener() {
							
							@Override
							public void onComplete(int returnCode, String message, String data) {
								
								Message msg = new Message();
								msg.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								
								if (returnCode == 0){
								dialog.dismiss();
								
								Message msg2 = new Message();                      	
		                      	msg2.what = 7;
		                      	msg2.obj = context;
		                      	TalsaRen.TalsaRenHandler.sendMessage(msg2);
		                      	
								try {	
									JSONObject obj = TalsaRenUtil.parseJson(data);
			 						
			 						String userid = obj.getString("user_id");
			        				
			 						String sign = obj.getString("sign");
			 						
			 					
							        // The auth results go into TalsaRen's static fields before the
							        // remaining reads, so they stay set even if a later read
							        // throws.
							        LOGIN_AUTH_USERID = userid;
							        LOGIN_AUTH_TOKEN = sign;
							        LOGIN_AUTH_DATA = data;

							        /********************************************************AppsFlyer登陆统计打点***************************************************/
			 						Map<String, Object> data1 = new HashMap<String, Object>();
			 						data1.put("userid", userid);
			 						// A 'login' event carrying the user id is sent through
			 						// TalsaRen.AfEvent.
			 						TalsaRen.AfEvent(context, "login", data1);
			 						/***************************************END*****************************************/
							        
			 						obj.getString("mobile");
				 					// These values are discarded, but getString throws
				 					// JSONException when a key is absent, so a response lacking
				 					// 'mobile' or 'twoConfirm' goes to the catch and is reported
				 					// as -1 before storage and success.
				 					obj.getString("twoConfirm");
				 					
				 					
				 					// The what 1 message carries popup_login as its object.
				 					Message msg_pt = new Message();
				 					msg_pt.what = 1;
				 					msg_pt.obj = popup_login;
				 					TalsaRen.TalsaRenHandler.sendMessage(msg_pt);
				 					
				 					TalsaRenLogUtil.i(TAG, "进入登录7");
					
				 					// Stores the account through TalsaRenLemonLogin.Datastorage,
				 					// passing person_name for both name arguments, then reports
				 					// code 0 to the listener.
				 					TalsaRenLemonLogin.Datastorage(context, person_type, userid, person_name,person_name, person_pwd);
				 					
				 					lemonloginCenterListener.onComplete("login", returnCode, message, data);
									}catch (Exception e) {

										// A parse or key failure posts what 4 again and reports -1
										// with the exception message; by then the dialog has
										// already been dismissed.
										Message msg1 = new Message();
										msg1.what = 4;
										TalsaRen.TalsaRenHandler.sendMessage(msg1);
										
									TalsaRenUtil.logd(TAG, ":Parse Json error:" + e.getMessage());
									lemonloginCenterListener.onComplete("login", -1, e.getMessage(), "");
								}


								// adLogin runs on every code-0 response, whether or not parsing
								// succeeded.
								TalsaRenADSetting.adLogin(context);
								
							}else {
								TalsaRenMyToast.showMessage(context, message);
								
								}
							}
							
							@Override
							public void onIOException(IOException e) {
								
								Message msg1 = new Message();
								msg1.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg1);
								
								// Transport failures map to fixed codes, -2 for I/O, -3 for file
								// not found and -4 for a malformed URL, and the dialog stays open.
								lemonloginCenterListener.onComplete("login", -2, e.getMessage(), "");
							}
							
							@Override
							public void onFileNotFoundException(FileNotFoundException e) {
								
								Message msg1 = new Message();
								msg1.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg1);
								
								lemonloginCenterListener.onComplete("login", -3, e.getMessage(), "");
							}
							
							@Override
							public void onMalformedURLException(MalformedURLException e) {
								
								Message msg1 = new Message();
								msg1.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg1);
								
								lemonloginCenterListener.onComplete("login", -4, e.getMessage(), "");
							}
						});
						
					}else if (person_type.equals("guest")) {
						
						Bundle parameters = new Bundle();

						//加入针对游客的参数
						if (person_name.equals("guest")) {
							// A guest stored under the 'guest' placeholder name is not sent: a
							// toast appears, bind-account opens, what 4 is posted and the click
							// handler returns.
							TalsaRenLogUtil.i(TAG, "无法从本地拿到快速登录信息，启用旧版游客登录模式");
							Toast.makeText(context, "因版本更新，請綁定賬號之後繼續操作！", Toast.LENGTH_SHORT).show();
							TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);	
							Message msg = new Message();
							msg.what = 4;
							TalsaRen.TalsaRenHandler.sendMessage(msg);
							return;
						} else {
							TalsaRenLogUtil.i(TAG, "db_userid=" +person_name);

							// Other guests send their stored name as mob_id with sign
							// md5(person_name + GAMECODE + KEY); for name 'abc' and game code 'g1'
							// the hash input is 'abcg1' followed by KEY.
							parameters.putString("mob_id", person_name);

							String values = person_name + GAMECODE + KEY;
							parameters.putString("sign", TalsaRenUtil.md5(values));
						}
				
						// Guest requests also carry the local IP from
						// TalsaRenUtil.getLocalIpAddress and use clientVersion where the other
						// branches use v.
						parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
						parameters.putString("udid", UUID);
						parameters.putString("safe_code", UUID);
						parameters.putString("udid2", TalsaRen.LMGoogleID);
						parameters.putString("product_id", GAME_ID);
						parameters.putString("union_id", UNION_ID);
						parameters.putString("child_union_id", UNION_SUB_ID);
						parameters.putString("game_code", GAMECODE);
						parameters.putString("clientVersion", "Android3.1.3");
						parameters.putString("user_lang", USER_LANG);
						
						// Incremented before use, so the URL below ends in '?3' on the first guest
						// login and one higher on each later one.
						fastRegistCount ++;
					
						TalsaRen.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL+"?"+fastRegistCount, parameters, "POST", new TalsaRen.IRequestListener() {
			


							@Override
							public void onComplete(int returnCode, String message, String data) {
								Message msg = new Message();
								msg.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								
								// Unlike the lemon branch, non-zero codes show a toast and still
								// reach the listener at the end with the server's code.
								if (returnCode != 0){
									TalsaRenMyToast.showMessage(context, message);
								}
								if (returnCode == 0){
									// Only code 0 reports the auto-register ad-track action,
									// closes the dialog and posts what 7.
									TalsaRenAdstrack.get_adsTrack(context, GAME_ID, UNION_ID, TalsaRen.ActionNameAutoRegist);
									dialog.dismiss();
									
									Message msg2 = new Message();
				                	msg2.what = 7;
				                	msg2.obj = context;
				                	TalsaRen.TalsaRenHandler.sendMessage(msg2);
				                	
				                	try {
										JSONObject obj = TalsaRenUtil.parseJson(data);

				        				
				 				
				 						String userid = obj.getString("user_id");
				 
				        				String sign = obj.getString("sign");

				 			        
				              
								        LOGIN_AUTH_USERID = userid;
								        LOGIN_AUTH_TOKEN = sign;
								        LOGIN_AUTH_DATA = data;
								        
								        /********************************************************用户服务条款***************************************************/
								        boolean b = false;
								        // The user-agreement notice shows only when this user id
								        // has no stored agreement and
								        // TalsaRenUserAgreeShow.useragree_showin_loginafter is on.
								        b = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context, userid);
									    TalsaRenLogUtil.i(TAG, "当前用户的userId：" + userid);
									    TalsaRenLogUtil.i(TAG,"当前用户的UserAgree：" + b);
						            	if((b == false) && (TalsaRenUserAgreeShow.useragree_showin_loginafter == true)){
						            		TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context, userid);
						            	}
							            /***************************************END*****************************************/
				                	
						            int need_bind = Integer.parseInt(obj.getString("need_bind"));
						            
						            /********************************************************AppsFlyer登陆统计打点***************************************************/
				 					Map<String, Object> data1 = new HashMap<String, Object>();
				 					data1.put("userid", userid);
				 					TalsaRen.AfEvent(context, "login", data1);
								    /***************************************END*****************************************/
						            
						            if(need_bind == 0){
						            	// need_bind was parsed from a string, so a non-numeric
						            	// value throws NumberFormatException into the catch. A
						            	// value of 0 stores the account as type 'lemon', with
						            	// user_name as nick and account and the sign token as
						            	// password.
						            	String user_name = obj.getString("user_name");
						            	
						            	// When isHaveLemonColumn(userid) is true, the guest-type
						            	// check picks update on false and insert on true. When it
						            	// is false, the same call is repeated and, still false,
						            	// updateLemonData runs.
						            	boolean haveLemonColumn = TalsaRen.db.isHaveLemonColumn(userid);
									    if(haveLemonColumn == true){
				                      		boolean haveGuestColumn = TalsaRen.db.isHaveLemonColumnTypeGuest("guest");
				                      		if(haveGuestColumn==false){
				    				    		TalsaRen.db.updateLemonDataGuest("lemon",user_name,user_name,LOGIN_AUTH_TOKEN,userid);
				    				    		TalsaRenLogUtil.i(TAG, "11111111");
				                      		}else{
				                      			TalsaRen.db.insert_lemonaccount_pwd("lemon",user_name,user_name,LOGIN_AUTH_TOKEN,userid);
				                      			TalsaRenLogUtil.i(TAG, "2222222");
				    				        }
				    				    }else{
				    				    	haveLemonColumn = TalsaRen.db.isHaveLemonColumn(userid);
				    				    	if(haveLemonColumn == false){
				    				    		TalsaRenLogUtil.i(TAG, "33333333");
				    				    		TalsaRen.db.updateLemonData("lemon",user_name,user_name,LOGIN_AUTH_TOKEN,userid);
				    				    	}
									    }
									      
									    // Afterwards the remembered table gets this account,
									    // inserted only when the table is empty and updated
									    // otherwise.
									    if(TalsaRen.db.select_lemonaccountTwice().getCount()==0){
									    	TalsaRenLogUtil.i(TAG, "4444444");
											TalsaRen.db.insert_lemonaccount_pwdTwice("lemon",user_name,user_name,LOGIN_AUTH_TOKEN,userid);
										}else{
											TalsaRenLogUtil.i(TAG, "555555555");
											TalsaRen.db.updateLemonDataTwice("lemon",user_name,user_name,LOGIN_AUTH_TOKEN,userid);
										}
									}else{

										// A non-zero need_bind keeps a guest entry whose nick is a
										// localised prefix plus the user id, tested in order:
										// GAME_LANG zh-cn or zh-sg, USER_LANG th, GAME_LANG zh-tw
										// or zh-tw5, otherwise English. Example: userid 1024 with
										// GAME_LANG 'en' and USER_LANG 'en' gives 'Guest1024'.
										StringBuilder nickTemp = new StringBuilder();
										if(GAME_LANG.equals("zh-cn") || GAME_LANG.equals("zh-sg")){
											nickTemp.append("游客").append(userid);
										}else if(USER_LANG.equals("th")){
											nickTemp.append("เกสท์").append(userid);
										}else if(GAME_LANG.equals("zh-tw") || GAME_LANG.equals("zh-tw5")){
											nickTemp.append("遊客").append(userid);
										}else{
											nickTemp.append("Guest").append(userid);
										}
				                    	// Same table logic as the need_bind 0 branch, but the row
				                    	// keeps type 'guest' and person_name as its account, with
				                    	// the sign token as password.
				                    	boolean haveLemonColumn = TalsaRen.db.isHaveLemonColumn(userid);
					    				if(haveLemonColumn == true){
										   //更新表数据
					    				   boolean haveGuestColumn = TalsaRen.db.isHaveLemonColumnTypeGuest("guest");

					    				   if(haveGuestColumn==false){
					    					   TalsaRen.db.updateLemonDataGuest("guest",nickTemp.toString(),person_name,LOGIN_AUTH_TOKEN,userid);
					    				   }else{
					                    		//添加人员
					    					   TalsaRen.db.insert_lemonaccount_pwd("guest",nickTemp.toString(),person_name,LOGIN_AUTH_TOKEN,userid);
					    				   }
					                    }else{
					                    	haveLemonColumn = TalsaRen.db.isHaveLemonColumn(userid);
					                    	if(haveLemonColumn == false){
					                    		TalsaRen.db.updateLemonData("guest",nickTemp.toString(),person_name,LOGIN_AUTH_TOKEN,userid);


					                    	}
					                    }
					                    
					                    if(TalsaRen.db.select_lemonaccountTwice().getCount()==0){
					                    	TalsaRen.db.insert_lemonaccount_pwdTwice("guest",nickTemp.toString(),person_name,LOGIN_AUTH_TOKEN,userid);
					                    }else{
					                    	TalsaRen.db.updateLemonDataTwice("guest",nickTemp.toString(),person_name,LOGIN_AUTH_TOKEN,userid);
					                    }
					                    
									}
				                	} catch (Exception e) {
										// On any parse failure the listener gets -1 and the
										// callback returns, so adLogin and the final onComplete
										// below are skipped.
										Message msg1 = new Message();
										msg1.what = 4;
										TalsaRen.TalsaRenHandler.sendMessage(msg1);
										
									    TalsaRenUtil.logd(TAG, ":Parse Json error:" + e.getMessage());
									    lemonloginCenterListener.onComplete("guest", -1, e.getMessage(), "");
									    return;

					                }
				                	
				                	
				                	TalsaRenADSetting.adLogin(context);
								}	
								// Reached for code 0 after a successful parse and for every
								// non-zero code, passing the server's code, message and data.
								lemonloginCenterListener.onComplete("guest", returnCode, message, data);
								
							}
					
							@Override
							public void onIOException(IOException e) {
								
								Message msg1 = new Message();
								msg1.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg1);
								
								// Transport failures report the same -2, -3 and -4 codes as the
								// lemon branch, tagged 'guest'.
								lemonloginCenterListener.onComplete("guest", -2, e.getMessage(), "");
							}
							
							@Override
							public void onFileNotFoundException(FileNotFoundException e) {
								
								Message msg1 = new Message();
								msg1.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg1);
								
								lemonloginCenterListener.onComplete("guest", -3, e.getMessage(), "");
							}

							@Override
							public void onMalformedURLException(MalformedURLException e) {
								
								Message msg1 = new Message();
								msg1.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg1);
								
								lemonloginCenterListener.onComplete("guest", -4, e.getMessage(), "");
							}});
					}else if(person_type.equals("facebook")){
						
						TalsaRen.mSpinner.show();
						

						// Unbound 'facebook' accounts send the stored id as mob_id and the stored
						// token as access_token to the guest endpoint without the counter. They
						// are signed like guests with md5(person_name + GAMECODE + KEY) and carry
						// no udid.
						Bundle parameters = new Bundle();
						parameters.putString("mob_id",person_name);
						parameters.putString("access_token", person_pwd);
						parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
						parameters.putString("expand_mark", "facebook");
						parameters.putString("safe_code",UUID);
						parameters.putString("udid2", TalsaRen.LMGoogleID);
						parameters.putString("product_id", GAME_ID);
						parameters.putString("union_id", UNION_ID);
						parameters.putString("child_union_id", UNION_SUB_ID);
						parameters.putString("game_code", GAMECODE);
						parameters.putString("v", "Android3.1.3");
						parameters.putString("user_lang",USER_LANG);

						String values = person_name + GAMECODE + KEY;
						parameters.putString("sign", TalsaRenUtil.md5(values));
						
						TalsaRen.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL, parameters, "POST", new TalsaRen.IRequestListener() {
							
							@Override
							public void onComplete(int code, String msg, String data) {
								TalsaRenLogUtil.i(TAG, "code:"+code);
								TalsaRenLogUtil.i(TAG, "msg:"+msg);
								TalsaRenLogUtil.i(TAG, "data:"+data);
								
								Message msg1 = new Message();
								msg1.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg1);
								
								// Code 0 closes the dialog and parses; a non-zero code only shows
								// the message and the listener is not called.
								if(code==0){
									dialog.dismiss();
									
									Message msg2 = new Message();                      	
			                      	msg2.what = 7;
			                      	msg2.obj = context;
			                      	TalsaRen.TalsaRenHandler.sendMessage(msg2);
			                      	
				                	try {
				                  		
				                	
				                		JSONObject obj = new JSONObject(data);
	
				 						
				 						String userid = obj.getString("user_id");
				        				
				 						String sign = obj.getString("sign");
				 						
				 						// getInt accepts a number or a numeric string; anything
				 						// else throws into the catch and is reported as -1.
				 						int need_bind = obj.getInt("need_bind");
				 		      

								        LOGIN_AUTH_USERID = userid;
								        LOGIN_AUTH_TOKEN = sign;
								        LOGIN_AUTH_DATA = data;

								        /********************************************************AppsFlyer登陆统计打点***************************************************/
				 						Map<String, Object> data1 = new HashMap<String, Object>();
				 						data1.put("userid", userid);
				 						TalsaRen.AfEvent(context, "login", data1);
								        /***************************************END*****************************************/
								        
								        
								        /********************************************************用户服务条款***************************************************/
								        boolean b = false;
								        b = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context, userid);
									    TalsaRenLogUtil.i(TAG, "当前用户的userId：" + userid);
									    TalsaRenLogUtil.i(TAG,"当前用户的UserAgree：" + b);
						            	if((b == false) && (TalsaRenUserAgreeShow.useragree_showin_loginafter == true)){
						            		TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context, userid);
						            	}
							            /***************************************END*****************************************/
								        
 								        if(need_bind == 0){
				 							// need_bind 0 stores the account through Datastorage
				 							// as type 'facebooksg' with the server's user_name, so
				 							// the next open takes the 'facebooksg' branch; the
				 							// listener still gets the tag 'facebook'.
				 							String username = obj.getString("user_name");
						            			obj.getString("mobile");
						            			obj.getString("twoConfirm");
						            			

						            			
						            			TalsaRenLogUtil.i(TAG, "进入登录7");
			
					 							
					 							TalsaRenLemonLogin.Datastorage(context, "facebooksg", userid, username, person_name, person_pwd);
					 							
					 			                lemonloginCenterListener.onComplete("facebook", code, msg, data);
				 			                }else{
										       	// Otherwise the row stays type 'facebook' with the
										       	// stored nick, id and token. It is inserted when
										       	// isHaveLemonColumn is true; when false, the
										       	// repeated call gates updateLemonData. The
										       	// remembered table is then inserted or updated.
										       	boolean haveLemonColumn = TalsaRen.db.isHaveLemonColumn(userid);
											    if(haveLemonColumn == true){
										    		//添加人员
										    		TalsaRen.db.insert_lemonaccount_pwd("facebook",person_nick,person_name,person_pwd,userid);
										    }else{
										    		haveLemonColumn = TalsaRen.db.isHaveLemonColumn(userid);
										    		if(haveLemonColumn == false){
										    			TalsaRen.db.updateLemonData("facebook",person_nick,person_name,person_pwd,userid);
										    		}
											    }
											      
										    if(TalsaRen.db.select_lemonaccountTwice().getCount()==0){
										    	TalsaRen.db.insert_lemonaccount_pwdTwice("facebook",person_nick,person_name,person_pwd,userid);
											}else{
												TalsaRen.db.updateLemonDataTwice("facebook",person_nick,person_name,person_pwd,userid);
											}
										    lemonloginCenterListener.onComplete("facebook", code, msg, data);
				                	}
				 		
				 		
				 						

				                	} catch (Exception e) {
					
										Message msg3 = new Message();
										msg3.what = 4;
										TalsaRen.TalsaRenHandler.sendMessage(msg3);
										
										// Failures are logged through TalsaRenExceptionUtil, what
										// 4 is posted and -1 is reported; the dialog is already
										// closed.
										TalsaRenExceptionUtil.handle(e);
										lemonloginCenterListener.onComplete("facebook", -1, e.getMessage(), "");
				                	}
				                	
									// adLogin runs for every code-0 response, including after a
									// parse failure.
									TalsaRenADSetting.adLogin(context);

								}else{
									TalsaRenMyToast.showMessage(context, msg);
								}
								
							}
							
							@Override
							public void onIOException(IOException e) {
								
								Message msg = new Message();
								msg.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								
								// Transport failures are reported as -2, -3 and -4, tagged
								// 'facebook'.
								lemonloginCenterListener.onComplete("facebook", -2, e.getMessage(), "");
							}
							
							@Override
							public void onFileNotFoundException(FileNotFoundException e) {
								
								Message msg = new Message();
								msg.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								
								lemonloginCenterListener.onComplete("facebook", -3, e.getMessage(), "");
							}
							
							@Override
							public void onMalformedURLException(MalformedURLException e) {
								
								Message msg = new Message();
								msg.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								
								lemonloginCenterListener.onComplete("facebook", -4, e.getMessage(), "");
							}
						});
					}	else if(person_type.equals("googleplus")){
						
						TalsaRen.mSpinner.show();
						
						// Same request shape as the 'facebook' branch with expand_mark
						// 'googleplus'.
						Bundle parameters = new Bundle();
						parameters.putString("mob_id",person_name);
						parameters.putString("access_token", person_pwd);
						parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
						parameters.putString("expand_mark", "googleplus");
						parameters.putString("safe_code",UUID);
						parameters.putString("udid2", TalsaRen.LMGoogleID);
						parameters.putString("product_id", GAME_ID);
						parameters.putString("union_id", UNION_ID);
						parameters.putString("child_union_id", UNION_SUB_ID);
						parameters.putString("game_code", GAMECODE);
						parameters.putString("v", "Android3.1.3");
						parameters.putString("user_lang",USER_LANG);

						String values = person_name + GAMECODE + KEY;
						parameters.putString("sign", TalsaRenUtil.md5(values));
						
						TalsaRen.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL, parameters, "POST", new TalsaRen.IRequestListener() {
							
							@Override
							public void onComplete(int code, String msg, String data) {
								TalsaRenLogUtil.i(TAG, "code:"+code);
								TalsaRenLogUtil.i(TAG, "msg:"+msg);
								TalsaRenLogUtil.i(TAG, "data:"+data);
								
								Message msg1 = new Message();
								msg1.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg1);
								
								// A non-zero code shows the server message and, as with
								// 'facebook', the listener is not called.
								if(code!=0){
									TalsaRenMyToast.showMessage(context, msg);
								}
								
	
								if(code==0){
									dialog.dismiss();

									Message msg2 = new Message(); 
				                	msg2.what = 7;
				                	msg2.obj = context;
				                	TalsaRen.TalsaRenHandler.sendMessage(msg2);
				                	
				                	try {
				                  		
				                	
				                		JSONObject obj = new JSONObject(data);
	
				 						
				 						String userid = obj.getString("user_id");
				        				
				 						String sign = obj.getString("sign");
				 						
				 						int need_bind = obj.getInt("need_bind");
				 					
				 						LOGIN_AUTH_USERID = userid;
								        LOGIN_AUTH_TOKEN = sign;
								        LOGIN_AUTH_DATA = data;
								        
								        
								        /********************************************************AppsFlyer登陆统计打点***************************************************/
				 						Map<String, Object> data1 = new HashMap<String, Object>();
				 						data1.put("userid", userid);
				 						TalsaRen.AfEvent(context, "login", data1);
								        /***************************************END*****************************************/
								        
								        
								        /********************************************************用户服务条款***************************************************/
								        boolean b = false;
								        b = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context, userid);
									    TalsaRenLogUtil.i(TAG, "当前用户的userId：" + userid);
									    TalsaRenLogUtil.i(TAG,"当前用户的UserAgree：" + b);
						            	if((b == false) && (TalsaRenUserAgreeShow.useragree_showin_loginafter == true)){
						            		TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context, userid);
						            	}
							            /***************************************END*****************************************/
								        
 								        if(need_bind == 0){
						        
				 							String username = obj.getString("user_name");
						            		obj.getString("mobile");
						            		obj.getString("twoConfirm");
						            			
						            			
						            		TalsaRenLogUtil.i(TAG, "进入登录7");
			
					 						// need_bind 0 converts the account to type 'googlesg'
					 						// through Datastorage; the listener tag remains
					 						// 'googleplus'.
					 						TalsaRenLemonLogin.Datastorage(context, "googlesg", userid, username, person_name, person_pwd);
					 							
					 						lemonloginCenterListener.onComplete("googleplus", code, msg, data);
				 			                }else{
										       	// Otherwise the row stays 'googleplus' and both
										       	// tables are written with the same insert or update
										       	// logic as the 'facebook' branch.
										       	boolean haveLemonColumn = TalsaRen.db.isHaveLemonColumn(userid);
											    if(haveLemonColumn == true){
										    		//添加人员
										    		TalsaRen.db.insert_lemonaccount_pwd("googleplus",person_nick,person_name,person_pwd,userid);
										    }else{
										    		haveLemonColumn = TalsaRen.db.isHaveLemonColumn(userid);
										    		if(haveLemonColumn == false){
										    			TalsaRen.db.updateLemonData("googleplus",person_nick,person_name,person_pwd,userid);
										    		}
											    }
											      
										    if(TalsaRen.db.select_lemonaccountTwice().getCount()==0){
										    	TalsaRen.db.insert_lemonaccount_pwdTwice("googleplus",person_nick,person_name,person_pwd,userid);
											}else{
												TalsaRen.db.updateLemonDataTwice("googleplus",person_nick,person_name,person_pwd,userid);
											}
			
										    lemonloginCenterListener.onComplete("googleplus", code, msg, data);
				                	}
				 		
				 		
				 						

				                	} catch (Exception e) {
										Message msg3 = new Message();
										msg3.what = 4;
										TalsaRen.TalsaRenHandler.sendMessage(msg3);
										
										TalsaRenExceptionUtil.handle(e);
										// Parse failures report -1 tagged 'googleplus' after
										// posting what 4.
										lemonloginCenterListener.onComplete("googleplus", -1, e.getMessage(), "");

				                	}
				                	
									TalsaRenADSetting.adLogin(context);
								}
								
							}

							@Override
							public void onIOException(IOException e) {
								
								Message msg = new Message();
								msg.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								
								// Transport failures are reported as -2, -3 and -4, tagged
								// 'googleplus'.
								lemonloginCenterListener.onComplete("googleplus", -2, e.getMessage(), "");
							}
							
							@Override
							public void onFileNotFoundException(FileNotFoundException e) {
								
								Message msg = new Message();
								msg.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								
								lemonloginCenterListener.onComplete("googleplus", -3, e.getMessage(), "");
							}
							
							@Override
							public void onMalformedURLException(MalformedURLException e) {
								
								Message msg = new Message();
								msg.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								
								lemonloginCenterListener.onComplete("googleplus", -4, e.getMessage(), "");
							}
						});
						
					}else if(person_type.equals("facebooksg")){
						
						// Accounts already converted to 'facebooksg' send the same request as the
						// 'facebook' branch, with expand_mark 'facebook' and the same signature.
						Bundle parameters = new Bundle();
						parameters.putString("mob_id",person_name);
						parameters.putString("access_token", person_pwd);
						parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
						parameters.putString("expand_mark", "facebook");
						parameters.putString("safe_code",UUID);
						parameters.putString("udid2", TalsaRen.LMGoogleID);
						parameters.putString("product_id", GAME_ID);
						parameters.putString("union_id", UNION_ID);
						parameters.putString("child_union_id", UNION_SUB_ID);
						parameters.putString("game_code", GAMECODE);
						parameters.putString("v", "Android3.1.3");
						parameters.putString("user_lang",USER_LANG);

						String values = person_name + GAMECODE + KEY;
						parameters.putString("sign", TalsaRenUtil.md5(values));
						
						TalsaRen.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL, parameters, "POST", new TalsaRen.IRequestListener() {
							
							@Override
							public void onComplete(int code, String msg, String data) {
								TalsaRenLogUtil.i(TAG, "code:"+code);
								TalsaRenLogUtil.i(TAG, "msg:"+msg);
								TalsaRenLogUtil.i(TAG, "data:"+data);
								
								Message msg1 = new Message();
								msg1.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg1);
								
								if(code==0){
									dialog.dismiss();
									
									Message msg2 = new Message();                      	
			                      	msg2.what = 7;
			                      	msg2.obj = context;
			                      	TalsaRen.TalsaRenHandler.sendMessage(msg2);
			                      	
				                	try {
				                		JSONObject obj = new JSONObject(data);
	
				 						
				 						String userid = obj.getString("user_id");
				        				
				 						String sign = obj.getString("sign");
				 						
				 						int need_bind = obj.getInt("need_bind");
				 		      

								        LOGIN_AUTH_USERID = userid;
								        LOGIN_AUTH_TOKEN = sign;
								        LOGIN_AUTH_DATA = data;

								        /********************************************************AppsFlyer登陆统计打点***************************************************/
				 						Map<String, Object> data1 = new HashMap<String, Object>();
				 						data1.put("userid", userid);
				 						TalsaRen.AfEvent(context, "login", data1);
								        /***************************************END*****************************************/
								        
								        
								        /********************************************************用户服务条款***************************************************/
								        boolean b = false;
								        b = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context, userid);
									    TalsaRenLogUtil.i(TAG, "当前用户的userId：" + userid);
									    TalsaRenLogUtil.i(TAG,"当前用户的UserAgree：" + b);
						            	if((b == false) && (TalsaRenUserAgreeShow.useragree_showin_loginafter == true)){
						            		TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context, userid);
						            	}
							            /***************************************END*****************************************/
								        
 								        if(need_bind == 0){
						        
				 							String username = obj.getString("user_name");
						            			obj.getString("mobile");
						            			obj.getString("twoConfirm");
						            			
						            			
						            			TalsaRenLogUtil.i(TAG, "进入登录7");
			
					 							
					 							// need_bind 0 keeps the type 'facebooksg'; otherwise
					 							// the account is written back as plain 'facebook' in
					 							// both tables.
					 							TalsaRenLemonLogin.Datastorage(context, "facebooksg", userid, username, person_name, person_pwd);
					 							
					 			                lemonloginCenterListener.onComplete("facebook", code, msg, data);
				 			                }else{
										       	boolean haveLemonColumn = TalsaRen.db.isHaveLemonColumn(userid);
											    if(haveLemonColumn == true){
										    		//添加人员
										    		TalsaRen.db.insert_lemonaccount_pwd("facebook",person_nick,person_name,person_pwd,userid);
										    }else{
										    		haveLemonColumn = TalsaRen.db.isHaveLemonColumn(userid);
										    		if(haveLemonColumn == false){
										    			TalsaRen.db.updateLemonData("facebook",person_nick,person_name,person_pwd,userid);
										    		}
											    }
											      
										    if(TalsaRen.db.select_lemonaccountTwice().getCount()==0){
										    	TalsaRen.db.insert_lemonaccount_pwdTwice("facebook",person_nick,person_name,person_pwd,userid);
											}else{
												TalsaRen.db.updateLemonDataTwice("facebook",person_nick,person_name,person_pwd,userid);
											}
										    lemonloginCenterListener.onComplete("facebook", code, msg, data);
				                	}
				 		
				 		
				 						

				                	} catch (Exception e) {
										Message msg3 = new Message();
										msg3.what = 4;
										TalsaRen.TalsaRenHandler.sendMessage(msg3);
										
										TalsaRenExceptionUtil.handle(e);
										lemonloginCenterListener.onComplete("facebook", -1, e.getMessage(), "");

				                	}
				                	
									TalsaRenADSetting.adLogin(context);

								}else{
									TalsaRenMyToast.showMessage(context, msg);
								}
								
							}
							
							@Override
							public void onIOException(IOException e) {
								
								Message msg1 = new Message();
								msg1.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg1);
								
								// Transport failures are reported as -2, -3 and -4 under the tag
								// 'facebook', as in the 'facebook' branch.
								lemonloginCenterListener.onComplete("facebook", -2, e.getMessage(), "");
							}
							
							@Override
							public void onFileNotFoundException(FileNotFoundException e) {
								
								Message msg1 = new Message();
								msg1.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg1);
								
								lemonloginCenterListener.onComplete("facebook", -3, e.getMessage(), "");
							}
							
							@Override
							public void onMalformedURLException(MalformedURLException e) {
								
								Message msg1 = new Message();
								msg1.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg1);
								
								lemonloginCenterListener.onComplete("facebook", -4, e.getMessage(), "");
							}
						});
					}	else if(person_type.equals("googlesg")){
						
						TalsaRen.mSpinner.show();
						
						// Same request as the 'googleplus' branch; the parameter order differs but
						// the keys and values match.
						Bundle parameters = new Bundle();
						parameters.putString("mob_id",person_name);
						parameters.putString("access_token", person_pwd);
						parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
						parameters.putString("expand_mark", "googleplus");
						parameters.putString("udid2", TalsaRen.LMGoogleID);
						parameters.putString("product_id", GAME_ID);
						parameters.putString("union_id", UNION_ID);
						parameters.putString("safe_code",UUID);
						parameters.putString("child_union_id", UNION_SUB_ID);
						parameters.putString("game_code", GAMECODE);
						parameters.putString("v", "Android3.1.3");
						parameters.putString("user_lang",USER_LANG);

						String values = person_name + GAMECODE + KEY;
						parameters.putString("sign", TalsaRenUtil.md5(values));
						
						TalsaRen.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL, parameters, "POST", new TalsaRen.IRequestListener() {
							
							@Override
							public void onComplete(int code, String msg, String data) {
								TalsaRenLogUtil.i(TAG, "code:"+code);
								TalsaRenLogUtil.i(TAG, "msg:"+msg);
								TalsaRenLogUtil.i(TAG, "data:"+data);
								
								Message msg1 = new Message();
								msg1.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg1);
								
								if(code!=0){
									TalsaRenMyToast.showMessage(context, msg);
								}
								
	
								if(code==0){
									dialog.dismiss();

									Message msg2 = new Message(); 
				                	msg2.what = 7;
				                	msg2.obj = context;
				                	TalsaRen.TalsaRenHandler.sendMessage(msg2);
				                	
				                	try {
				                  		
				                	
				                		JSONObject obj = new JSONObject(data);
	
				 						
				 						String userid = obj.getString("user_id");
				        				
				 						String sign = obj.getString("sign");
				 						
				 						int need_bind = obj.getInt("need_bind");
				 					
				 						LOGIN_AUTH_USERID = userid;
								        LOGIN_AUTH_TOKEN = sign;
								        LOGIN_AUTH_DATA = data;
								        
								        
								        /********************************************************AppsFlyer登陆统计打点***************************************************/
				 						Map<String, Object> data1 = new HashMap<String, Object>();
				 						data1.put("userid", userid);
				 						TalsaRen.AfEvent(context, "login", data1);
								        /***************************************END*****************************************/
								        
								        
								        /********************************************************用户服务条款***************************************************/
								        boolean b = false;
								        b = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context, userid);
									    TalsaRenLogUtil.i(TAG, "当前用户的userId：" + userid);
									    TalsaRenLogUtil.i(TAG,"当前用户的UserAgree：" + b);
						            	if((b == false) && (TalsaRenUserAgreeShow.useragree_showin_loginafter == true)){
						            		TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context, userid);
						            	}
							            /***************************************END*****************************************/
								        
 								        if(need_bind == 0){
						        
				 							String username = obj.getString("user_name");
						            		obj.getString("mobile");
						            		obj.getString("twoConfirm");
						            			
						            			
						            		TalsaRenLogUtil.i(TAG, "进入登录7");
			
					 						// need_bind 0 keeps the type 'googlesg'; otherwise the
					 						// account is written back as plain 'googleplus'.
					 						TalsaRenLemonLogin.Datastorage(context, "googlesg", userid, username, person_name, person_pwd);
					 							
					 						lemonloginCenterListener.onComplete("googleplus", code, msg, data);
				 			                }else{
										       	boolean haveLemonColumn = TalsaRen.db.isHaveLemonColumn(userid);
											    if(haveLemonColumn == true){
										    		//添加人员
										    		TalsaRen.db.insert_lemonaccount_pwd("googleplus",person_nick,person_name,person_pwd,userid);
										    }else{
										    		haveLemonColumn = TalsaRen.db.isHaveLemonColumn(userid);
										    		if(haveLemonColumn == false){
										    			TalsaRen.db.updateLemonData("googleplus",person_nick,person_name,person_pwd,userid);
										    		}
											    }
											      
										    if(TalsaRen.db.select_lemonaccountTwice().getCount()==0){
										    	TalsaRen.db.insert_lemonaccount_pwdTwice("googleplus",person_nick,person_name,person_pwd,userid);
											}else{
												TalsaRen.db.updateLemonDataTwice("googleplus",person_nick,person_name,person_pwd,userid);
											}
			
										    lemonloginCenterListener.onComplete("googleplus", code, msg, data);
				                	}
				 		
				 		
				 						

				                	} catch (Exception e) {
										Message msg3 = new Message();
										msg3.what = 4;
										TalsaRen.TalsaRenHandler.sendMessage(msg3);
										
										TalsaRenExceptionUtil.handle(e);
										lemonloginCenterListener.onComplete("googleplus", -1, e.getMessage(), "");

				                	}
				                	
									TalsaRenADSetting.adLogin(context);
								}
								
							}

							@Override
							public void onIOException(IOException e) {
								
								Message msg = new Message();
								msg.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								
								// Transport failures are reported as -2, -3 and -4, tagged
								// 'googleplus'.
								lemonloginCenterListener.onComplete("googleplus", -2, e.getMessage(), "");
							}
							
							@Override
							public void onFileNotFoundException(FileNotFoundException e) {
								
								Message msg = new Message();
								msg.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								
								lemonloginCenterListener.onComplete("googleplus", -3, e.getMessage(), "");
							}
							
							@Override
							public void onMalformedURLException(MalformedURLException e) {
								
								Message msg = new Message();
								msg.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								
								lemonloginCenterListener.onComplete("googleplus", -4, e.getMessage(), "");
							}
						});
						
					}
				}else{
					
					// No type could be resolved, even from the remembered table, so what 4 is
					// posted and no request is sent.
					Message msg = new Message();
					msg.what = 4;
					TalsaRen.TalsaRenHandler.sendMessage(msg);
				}
			}
		});
		
	}

	
	
}
