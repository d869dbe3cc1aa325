/*
 * Builds the account login popup, then hands control to the first-time or the returning login
 * screen depending on whether the local account table has rows. It keeps the context and listener
 * in static fields, creates the shared loading spinner once, reads the saved account rows, and
 * inflates the registration and root layouts chosen by TalsaRen.GAME_LANG. For the "zh-tw" and
 * "th" languages it also sets up the two login buttons on the root popup. All state is static, so
 * each call replaces values left by earlier calls.
 */
package com.quavoto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnFacebook;

public class TalsaRenLemonLoginCenter {
	
	static PopupWindow popup_regist;

	/**
	 * Created only for the "zh-tw" and "th" languages; for other languages it keeps the earlier
	 * value, or null.
	 */
	public static PopupWindow popup;
	static View rootViewRegist;
	public static View rootView;

	private static final String TAG = "TalsaRenLemonLoginCenter";

	private static Context contents;
	/**
	 * Holds the account cursor only while lemonLoginCenter runs; the finally block closes it and
	 * sets it back to null.
	 */
	public static Cursor c=null;

	static String before_type;
	static String before_account;
	static String before_pwd;
	
	/**
	 * After the row loop these hold the type, account and password of the last row read.
	 */
	private static String logout_type;
	private static String logout_name;
	private static String logout_pwd;

	
	//本地LemonID登录界面
	public static TalsaRen.ILemonLoginCenterListener ilemonLoginCenterListener;
	/**
	 * GAME_LANG must be non-null, since every branch calls equals on it; context and
	 * callbackListener are also captured by the button listeners and passed on when a button is
	 * clicked.
	 */
	public static void lemonLoginCenter(Context context, TalsaRen.ILemonLoginCenterListener callbackListener){
		contents = context;
		ilemonLoginCenterListener = callbackListener;
		// 加载提示框
		if( TalsaRen.mSpinner == null ){
			TalsaRen.mSpinner = new ProgressDialog(context);
			TalsaRen.mSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			TalsaRen.mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			TalsaRen.mSpinner.setMessage("Loading...");
		}

		Cursor logout = TalsaRen.db.select_lemonaccount_Cursor();
		// The inner while reads every row on the outer loop's first pass, so later passes find no
		// next row; with an empty table the logout_ fields keep their previous values.
		for (int i=0; i<logout.getCount(); i++) {
			while(logout.moveToNext()&&logout!=null) {
			
				int type = logout.getColumnIndex("type");
				int account = logout.getColumnIndex("account");
				int pwd = logout.getColumnIndex("pwd");
					
				logout_type = logout.getString(type);
				logout_name = logout.getString(account);
				logout_pwd=logout.getString(pwd);
				Log.d(TAG,logout_type);
				Log.d(TAG,logout_name);
						
			}	
		}
		logout.close();
		//注册界面
		LayoutInflater layoutInflaterRegist = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		// Any language other than "zh-tw" or "th" falls through to the default registration
		// layout.
		if (TalsaRen.GAME_LANG.equals("zh-tw")) {
			rootViewRegist = layoutInflaterRegist.inflate(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_tw_skinlayout_regist"), null);
		}
		else if(TalsaRen.GAME_LANG.equals("th")){
			rootViewRegist = layoutInflaterRegist.inflate(TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_skinlayout_regist"), null);
		}
		else{
			rootViewRegist = layoutInflaterRegist.inflate(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_skinlayout_regist"), null);
		} 

		if (TalsaRen.GAME_LANG.equals("zh-tw")||TalsaRen.GAME_LANG.equals("th")){
			// Both branches of the enclosing condition replace this 0 with a real layout id.
			int inflaterResXML=0;
			if(TalsaRen.GAME_LANG.equals("zh-tw")){
				inflaterResXML=TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_tw_skinlayout_root");
			}
			else if(TalsaRen.GAME_LANG.equals("th")){
				inflaterResXML=TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_tw_skinlayout_root");
			}
			
			rootView = layoutInflaterRegist.inflate(inflaterResXML, null);
			popup = new PopupWindow(rootView, 
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);  
			// Resizing for the soft keyboard keeps the popup's input fields visible while typing.
			popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); 
			popup.setFocusable(true);

			final ImageView logo = (ImageView)rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "root1_logo"));
			final Button lemon_facebook = (Button)rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonfacebooklogin"));
            final Button lemon_google = (Button)rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemongooglelogin"));
            
			// Only the two languages in this block reach here, so the logo is always set to one of
			// these two drawables.
			if (TalsaRen.GAME_LANG.equals("zh-tw")){
				logo.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_head"));
			}
			else if(TalsaRen.GAME_LANG.equals("th")){
				logo.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps__headimage"));
			}
		
	        lemon_facebook.setOnClickListener(new View.OnClickListener() {    
	            @Override    
	            public void onClick(View v) {
	            	// Hands the same context and listener on to TalsaRenLemonBtnFacebook, which
	            	// runs that login.
	            	TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(context,callbackListener);
	            }		             
			});
	        lemon_google.setOnClickListener(new View.OnClickListener() {    
	            @Override    
	            public void onClick(View v) {
	            	// The other login runs in its own activity, TalsaRenLemonBtnGoogle, started
	            	// from the caller's context.
	            	Intent intent = new Intent(context, TalsaRenLemonBtnGoogle.class);
					context.startActivity(intent);
	            }		             
			});
	
		}
		
		try {
			// 尝试查找数据库是否存在记录
			
			c = TalsaRen.db.select_lemonaccount();
			TalsaRenLogUtil.i(TAG, "c.getCount():" + c.getCount());
			// Zero rows means no saved account, so the first-login screen opens; one or more rows
			// open the returning-user screen.
			if (c.getCount() == 0) {
				TalsaRenLogUtil.i(TAG, "Twice11111");
				TalsaRenLemonLoginCenterFirst.lemonLoginCenterFirst(context,callbackListener);
			
			} else if (c.getCount() != 0) {
				TalsaRenLogUtil.i(TAG, "Twice2222");
				TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context,callbackListener);
			}
			
		}
		catch (Exception e) {
			// Failures from the query or from opening the next screen are passed to
			// TalsaRenExceptionUtil and not rethrown.
			TalsaRenExceptionUtil.handle(e);
		}
		finally {
			// Runs on both success and failure, so the cursor is closed before the method returns.
			if(c!=null) {
				c.close();
				c=null;
			}
		}
	}	
	

}
