/*
 * Acts as the static entry point of a game SDK. init records the game, channel and language
 * settings in static fields, loads the localized notice strings, opens the local account database
 * and purchase logs, and starts ad-ID lookup and ad-tracking setup, so it has to run before the
 * other calls, which read those fields. Activity lifecycle hooks keep a float view and a few
 * lazily built handlers in step with the host screen. LemonPurchase routes a purchase to Google
 * Play, a web payment page or Samsung in-app billing by TalsaRenAdstrack.purchase_type. The
 * Samsung and account-deletion paths report back through asyncRequest, which runs on a new thread
 * and either posts plain parameters or wraps them in a signed ticket, while login-center and
 * float-view requests are posted as messages to TalsaRenHandler, which must already be set.
 */
package com.talsaren.android;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.renvonix.TalsaRenMyfloatView;
import com.iap.googleinapp.LemonGameGooglePlayV3Activity;
import com.iap.googleinapp.googleplayutils;
import com.iap.googleinapp.purchasefile.LemonGamePurchaseLogManager;
import com.iap.googleinapp.purchasefile.LemonGamePurchaseLogSaveToFile;
import com.talsaren.android.ad.TalsaRenADSetting;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.afsdk.AFsdk;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenHandlerManage;
import com.talsaren.android.utils.TalsaRenLanguageUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.UniversalID;
import com.talsaren.android.webview.personcenter.TalsaRenWebviewPersonCenter;
import com.talsaren.android.webview.purchase.TalsaRenWebviewPurchase;
import com.talsaren.android.webview.video.TalsaRenVideoViewActivity;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.TalsaRenLemonLogout;
import com.quavoto.facebooklogin.TalsaRenFacebookLogin;
import com.quavoto.notice.TalsaRenLemonNotice;
import com.zaldano.TalsaRenRsa;
import com.zaldano.TalsaRenTicket;
import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;
import com.galdeno.TalsaRenDBHelper;
import com.talralio.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRen extends Activity {
    /**
     * Log tag shared by most log calls in this class; some calls pass the same text as a literal
     * instead.
     */
    private static final String TAG = "ElteLio";
	public static String ClientVersion="";//SDK版本
	public static String GAME_ID="";
	public static String LMGoogleID ="";//google id
	public static String FASTLOGIN_ID=""; // 游戏用户唯一码
	/**
	 * Filled by init from UniversalID and sent as safe_code by webPersonCenter.
	 */
	public static String UUID;//唯一码，并非游戏用户唯一码
	/**
	 * Kept by createFlowView so lemonSDKonRestart can post the same float-view request again;
	 * while it is still null that repost is skipped.
	 */
	public static String floatViewServerID;
	public static ArrayList<Integer> floatidArrayList;
	
	/**
	 * Set by samsungPurchase and reused by LemonGameSamsung to consume the item, so consumption
	 * relies on a payment having been started through samsungPurchase in this process.
	 */
	private static IapHelper mIapHelper;      
	/**
	 * Applied to the helper before each Samsung payment.
	 */
	private static HelperDefine.OperationMode IAP_MODE = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;
	
	/**
	 * Opened in init, then closed and set to null in lemonSDKonDestory; delLocalAccount writes
	 * through it, so account deletion needs init to have run after the last destroy.
	 */
	public static TalsaRenDBHelper db;
	public static LemonGamePurchaseLogSaveToFile purchaseLogFile;
	public static LemonGamePurchaseLogManager purchaseLogManager;
	
	public static Context LM_ctx=null;
	public static Context ctx=null;
	/**
	 * Only dropped to null by lemonSDKonDestory; nothing in this class shows or dismisses them.
	 */
	public static ProgressDialog mSpinner;
	public static ProgressDialog mSpinner_googleplay;

	public static int IAP_FAILED = 1;
	public static int HTTPORSDK=0;

	/**
	 * Receives the float-view (what 10) and login-center (what 8) messages; it is read but never
	 * assigned in this class, so it must be set before those calls.
	 */
	public static Handler TalsaRenHandler;//线程
	/**
	 * Built lazily by lemonSDKonstart and lemonSDKonResume, and on destroy only emptied of
	 * messages, not reset to null.
	 */
	public static Handler TalsaRenHandlerStart;//线程
	public static Handler TalsaRenHandlerResume;//线程
	
	public static Handler ad_handler = null;
	/**
	 * Listener callbacks kept statically; each registering call replaces the previous one.
	 */
	public static IWebPersonCenterListener web_Person_CenterListener = null;
	public static ILemonLoginCenterListener iLemonLoginCenterListener = null;
	public static IPermissions permissions=null;
	public static ILemonFloatViewListener iLemonFloatViewListener=null;
	
	/**
	 * Action codes; ActionNameOpen is sent with the ad-tracking init in goInit.
	 */
	private static String ActionNameOpen = "1";//打开
	public static String ActionNameAutoRegist = "2";//自动注册成功
	public static String ActionNameRegist = "3";//手动注册成功

	public static String UNION_ID =""; //渠道号
	public static String UNION_SUB_ID ="";//子渠道号
	/**
	 * Default only; init overwrites it with the caller's game code.
	 */
	public static String GAMECODE = "HaHaPlay_Chian_I";
	public static int time;
	
	/**
	 * Login state: isLogin checks only LOGIN_AUTH_TOKEN, which the purchase and deletion requests
	 * also send as sign or token.
	 */
	public static String LOGIN_AUTH_USERID = ""; // uid
	public static String LOGIN_AUTH_TOKEN = ""; // sign
	public static String LOGIN_AUTH_DATA = "";
	
	public static Handler twitterHandler; //推友线程
	//推特线程
	public static Handler lemonTwitterHandler;

	//facebook app active addEvent handler
	public static Handler facebook_ad_handler;
	
	
	/**
	 * English defaults; init replaces all fourteen with TalsaRenLanguageUtil.getString(context,
	 * user_lang, n), using the same n as the field suffix.
	 */
	public static String NOTICE_LANGUAGE_1="Close the purchase page?";
	public static String NOTICE_LANGUAGE_2="Okay";
	public static String NOTICE_LANGUAGE_3="Cancel";
	public static String NOTICE_LANGUAGE_4="Close the page?";
	public static String NOTICE_LANGUAGE_5="Notice";
	public static String NOTICE_LANGUAGE_6="Get product data failed, try again later!";
	public static String NOTICE_LANGUAGE_7="Sharing success!";
	public static String NOTICE_LANGUAGE_8="Exit";
	public static String NOTICE_LANGUAGE_9="Whether to exit?";
	public static String NOTICE_LANGUAGE_10 = "YES";
	public static String NOTICE_LANGUAGE_11 = "NO";
	public static String NOTICE_LANGUAGE_12="Sharing failed!";
	public static String NOTICE_LANGUAGE_13="other account login";
	public static String NOTICE_LANGUAGE_14="Whether to delete?";
	public static String GAME_LANG="";
	public static String USER_LANG="";
	
	/**
	 * Set when lemonSDKonStop removes a live float view and read by lemonSDKonRestart to rebuild
	 * it; nothing in this class clears it.
	 */
	public static boolean floatViewIsHave=false;
	
	/**
	 * Result codes passed to web_Person_CenterListener after an account-deletion attempt.
	 */
	public static int DELUSERACCOUNT_SUCCESS=1000;
	public static int DELUSERACCOUNT_FAIL=1001;
	/**
	 * Sets up the SDK and must run before any other call. It first keeps a day counter in
	 * TimeSherUtils storage: key timer holds a start time in milliseconds as a string and
	 * timertask a count that begins at 1. It then stores the passed identifiers, loads notice
	 * strings for user_lang, picks URLs for lang, opens the database and purchase logs, and hands
	 * listener to goInit, which passes it on to the ad-tracking init; init itself never calls
	 * listener.
	 */
	public static void init(Context context, String lang, String gameID,String version, String unionId,
                            String unionSubId, String gameCode, String user_lang, final IInitCallbackListener listener)
    {
		//初始化计时器
		if (TextUtils.isEmpty(TimeSherUtils.getString(context, "timer"))) {
			// First run only: start the timer now. After these two guards both keys hold values,
			// so the check below finds both present.
			TimeSherUtils.putString(context, "timer", ""+System.currentTimeMillis());
		}
		//初始化重复计数器
		if(TextUtils.isEmpty(TimeSherUtils.getString(context, "timertask"))){
			TimeSherUtils.putString(context, "timertask", ""+1);
		}
		// The label descriptiveData gives the stored start time picks the branch: 昨天 advances the
		// count and restarts the timer; 错误 or 明天 reset the timer to now and the count to 1; any
		// other label leaves both keys as they are. Each branch parses timer with Long.parseLong,
		// so it must hold digits.
		if (!TextUtils.isEmpty(TimeSherUtils.getString(context, "timer")) &&  !TextUtils.isEmpty(TimeSherUtils.getString(context, "timertask")) ) {
			//对比开始计时的日期与当前日期
			if (TimeSherUtils.descriptiveData(Long.parseLong(TimeSherUtils.getString(context, "timer"))).equals("昨天") ){
				// Example: a stored count of 3 with a start time labelled 昨天 gives 4, saved
				// together with a fresh timer. This local shadows the static field time, which
				// keeps its value.
				int time =Integer.parseInt(TimeSherUtils.getString(context, "timertask"));
				time++;
				//清除当前计时
				TimeSherUtils.remove(context, "timer");
				//清除当前计数器
				TimeSherUtils.remove(context, "timertask");
				//重新为计时器赋值
				TimeSherUtils.putString(context, "timer",""+System.currentTimeMillis());
				//为计数器赋值
				TimeSherUtils.putString(context, "timertask",""+ time );				
			}else if (TimeSherUtils.descriptiveData(Long.parseLong(TimeSherUtils.getString(context, "timer"))).equals("错误") ){
				Log.i(TAG,"IsYesterday:"+"55555");
				//清除当前计时
				TimeSherUtils.remove(context, "timer");
				//清除当前计数器
				TimeSherUtils.remove(context, "timertask");
				TimeSherUtils.putString(context, "timer",""+System.currentTimeMillis());
				TimeSherUtils.putString(context, "timertask",""+1 );
			}else if (TimeSherUtils.descriptiveData(Long.parseLong(TimeSherUtils.getString(context, "timer"))).equals("明天") ){

				//清除当前计时
				TimeSherUtils.remove(context, "timer");
				//清除当前计数器
				TimeSherUtils.remove(context, "timertask");
				TimeSherUtils.putString(context, "timer",""+System.currentTimeMillis());
				TimeSherUtils.putString(context, "timertask",""+1 );
			}
		}
		TalsaRenAdstrack.adjust_resume=0;
		Log.i(TAG,"Init SDK:Android3.1.3");
		// These statics are read later by the purchase, web and deletion requests, so calling any
		// of those before init sends the empty defaults.
		GAME_LANG=lang;
		USER_LANG=user_lang;
		ClientVersion=version;
		GAME_ID=gameID;
		GAMECODE = gameCode;
		UNION_ID = unionId;
		UNION_SUB_ID = unionSubId;
		UUID = UniversalID.getUniversalID(context);
		// LM_ctx is the context the account-deletion toasts and the login popup rebuild use, so it
		// is kept after init returns.
		LM_ctx=context;

        TalsaRenADSetting.adInit(context);
        // Language tables are initialised before the fourteen getString calls below read them.
        TalsaRenLanguageUtil.init();
        Log.i(TAG,"appsflyer初始化");
        NOTICE_LANGUAGE_1=TalsaRenLanguageUtil.getString(context, user_lang, 1);
        NOTICE_LANGUAGE_2=TalsaRenLanguageUtil.getString(context, user_lang, 2);
        NOTICE_LANGUAGE_3=TalsaRenLanguageUtil.getString(context, user_lang, 3);
        NOTICE_LANGUAGE_4=TalsaRenLanguageUtil.getString(context, user_lang, 4);
        NOTICE_LANGUAGE_5=TalsaRenLanguageUtil.getString(context, user_lang, 5);
        NOTICE_LANGUAGE_6=TalsaRenLanguageUtil.getString(context, user_lang, 6);
        NOTICE_LANGUAGE_7=TalsaRenLanguageUtil.getString(context, user_lang, 7);
        NOTICE_LANGUAGE_8=TalsaRenLanguageUtil.getString(context, user_lang, 8);
        NOTICE_LANGUAGE_9=TalsaRenLanguageUtil.getString(context, user_lang, 9);
        NOTICE_LANGUAGE_10=TalsaRenLanguageUtil.getString(context, user_lang, 10);
        NOTICE_LANGUAGE_11=TalsaRenLanguageUtil.getString(context, user_lang, 11);
        NOTICE_LANGUAGE_12=TalsaRenLanguageUtil.getString(context, user_lang, 12);
        NOTICE_LANGUAGE_13=TalsaRenLanguageUtil.getString(context, user_lang, 13);
        NOTICE_LANGUAGE_14=TalsaRenLanguageUtil.getString(context, user_lang, 14);
		// URLs are chosen by the game language lang, while the notice strings above follow
		// user_lang.
		TalsaRenURLMessage.getUrlMessage(lang,false);
		
		// The eight table checks below only feed the log; their results do not change what init
		// does next.
		db=TalsaRenDBHelper.getInstance(context);
		boolean flag=db.tableIsExist("TABLE_NAME_ACCOUNT");
		boolean flag_lemon=db.tableIsExist("TABLE_NAME_LEMON_ACCOUNT");
		boolean flag_lemon_twice=db.tableIsExist("TABLE_NAME_LEMON_ACCOUNTTWICE");
		boolean flag_union=db.tableIsExist("TABLE_NAME_TALRALIO");
        TalsaRenLogUtil.i(TAG,flag);
        TalsaRenLogUtil.i(TAG,flag_lemon);
        TalsaRenLogUtil.i(TAG,flag_lemon_twice);
        TalsaRenLogUtil.i(TAG,flag_union);
		
		boolean flag_not_create=db.tableIsExistNotCreateTable("TABLE_NAME_ACCOUNT");
		boolean flag_lemon_not_create=db.tableIsExistNotCreateTable("TABLE_NAME_LEMON_ACCOUNT");
		boolean flag_lemon_twice_not_create=db.tableIsExistNotCreateTable("TABLE_NAME_LEMON_ACCOUNTTWICE");
		boolean flag_union_not_create=db.tableIsExistNotCreateTable("TABLE_NAME_TALRALIO");
        TalsaRenLogUtil.i(TAG,"_:"+flag_not_create);
        TalsaRenLogUtil.i(TAG,"_:"+flag_lemon_not_create);
        TalsaRenLogUtil.i(TAG,"_:"+flag_lemon_twice_not_create);
        TalsaRenLogUtil.i(TAG,"_:"+flag_union_not_create);

        purchaseLogFile=LemonGamePurchaseLogSaveToFile.getInstance(context);
		purchaseLogManager=LemonGamePurchaseLogManager.getInstance(context);
		// Order: the handler manager runs before goInit starts ad-ID and tracking setup, and
		// Google Play utilities are initialised last.
		TalsaRenHandlerManage.TalsaRen_HandlerManage(context);
		goInit(context,listener);
		googleplayutils.getInstance().googlePlayUtilsInit(context);			
	}

	/**
	 * Forwards an analytics event through AFsdk. Events other than roleLevel pass through
	 * unchanged. A roleLevel event is sent only when eventValues has a roleLevel entry and
	 * TalsaRenAdstrack.lever is non-null, and then once for each comma-separated level equal to
	 * that entry, under the level joined to the name: lever "10,20,30" with roleLevel 20 sends
	 * "20roleLevel", while 25 sends nothing. A level repeated in the list sends the event more
	 * than once.
	 */
	public static void AfEvent(Context context, String eventname, Map<String, Object> eventValues){
        Log.i(TAG, "AfEvent【391】"+eventname);

        if(eventname.equals("roleLevel")){
            if(eventValues.containsKey(eventname)) {
                Log.i(TAG, "在Map集合中包含键名" + eventValues.get(eventname));
                if (TalsaRenAdstrack.lever != null) {
                    Log.i(TAG, "lever" + TalsaRenAdstrack.lever);
                    String[] strings = TalsaRenAdstrack.lever.split(",");
                    for (int k = 0; k < strings.length; k++) {
                        // Each list entry must parse as an int, and the roleLevel value must be an
                        // Integer for the cast below to unbox.
                        int lever = Integer.parseInt(strings[k]);
                        Log.i(TAG, "aaaa" + lever);
                        if (lever == (int) eventValues.get(eventname)) {
                            Log.i(TAG, "成功");
                            AFsdk.AflongtuEvent(context, lever + eventname, eventValues);
                        } else {
                            Log.i(TAG, "失败");
                        }
                    }
                }
            }
        }else{
            AFsdk.AflongtuEvent(context,eventname,eventValues);
        }
	}

    public static Application application;
    /**
     * Stores the application statically; nothing in this class reads it.
     */
    public static void Afinit(Application app){
        application=app;
	}

	private static void goInit( final Context context, final IInitCallbackListener listener) {
		// The ad ID arrives through this callback and is kept in LMGoogleID, which
		// LemonGameSamsung later sends as udid2; trackingLimited is ignored.
		TalsaRenUtil.getLocalGoogleAdID(context,new TalsaRenUtil.LMgetLocalGoogleAdIdListener() {
			@Override
			public void onComplete(int trackingLimited, String googleId) {
				LMGoogleID=googleId;
				TalsaRenLogUtil.i(TAG,"此时初始化拿到的googleID："+LMGoogleID);

			}
		});

		// Issued outside that callback, so whether LMGoogleID is already set when tracking init
		// starts depends on whether getLocalGoogleAdID answers synchronously.
		TalsaRenAdstrack.initGet_adsTrack(context,GAME_ID,UNION_ID,ActionNameOpen,listener);
	}

    /**
     * what codes the start and resume handlers switch on.
     */
    private final static int ChartBoost_startID=103;
    private final static int gcm_resumeID = 106;
    private final static int resumeID = 112;

    public static Handler chartboost_start_handler;

    /**
     * Builds TalsaRenHandlerStart on the first call only; later calls keep the existing one. A
     * no-argument Handler binds to the calling thread's Looper, so call this from the main thread.
     * The handler only logs message 103, and context is unused.
     */
    public static void lemonSDKonstart(final Context context){
        TalsaRenLogUtil.i(TAG,"lemonSDKonstartsssssss");
        try {
            if (TalsaRenHandlerStart == null) {
                TalsaRenHandlerStart = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case ChartBoost_startID:
                                TalsaRenLogUtil.i(TAG, "onstart执行");
                                TalsaRenLogUtil.i(TAG, "chartboost_thread_start:" + Thread.currentThread().getName());
                                break;
                        }
                    }
                };
            }
        }catch (IllegalStateException e){

        }
    }

	/**
	 * Rebuilds a float view removed by lemonSDKonStop by posting the same what 10 message
	 * createFlowView sends, with the stored server ID and ID list but the new context. It needs
	 * both floatViewIsHave and floatViewServerID, and the flag stays true afterwards. Any
	 * exception, such as TalsaRenHandler being null, is swallowed.
	 */
	public static void lemonSDKonRestart(final Context context){
		TalsaRenLogUtil.i(TAG,"lemonSDKonRestart");
		try{
			TalsaRenLogUtil.i(TAG,"开始进入onRestart()方法");
			TalsaRenLogUtil.i(TAG,floatViewIsHave);
			TalsaRenLogUtil.i(TAG,floatViewServerID);
			if(floatViewIsHave==true&&floatViewServerID !=null){
				Message msg=new Message();
				msg.what=10;//float view
				Map<String,Object> map=new HashMap<String, Object>();
				map.put("serverId",floatViewServerID);
				map.put("idArrayList",floatidArrayList);
				map.put("ctx",context);
				msg.obj=map;
				TalsaRenHandler.sendMessage(msg);
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * Removes a visible float view and sets floatViewIsHave so lemonSDKonRestart can bring it
	 * back; with no view present the flag is left as it was.
	 */
	public static void lemonSDKonStop(Context context){
		TalsaRenLogUtil.i(TAG,"lemonSDKonStop");
		try{
			if(floatView !=null){
				floatViewIsHave=true;
                TalsaRenLogUtil.i(TAG,"floatview开始消失");
				floatView.removeView();
				floatView=null;
			}
			TalsaRenLogUtil.i(TAG,"开始进入onStop()方法");
		}catch(Exception e){

		}
		
	}


	public static void lemonSDKonPause(Context context){
		TalsaRenLogUtil.i(TAG,"lemonSDKonPause");
	}
	
	/**
	 * Builds TalsaRenHandlerResume once; its anonymous class captures the context of that first
	 * call, which later calls do not replace. Message 106 logs the app-activated event through the
	 * Facebook AppEventsLogger only when TalsaRenAdstrack.AdId_fb is non-null, and 112 only logs.
	 */
	public static void lemonSDKonResume(final Context context) {
		TalsaRenLogUtil.i(TAG,"lemonSDKonResume");
		try{
			if( TalsaRenHandlerResume == null ){
				TalsaRenHandlerResume = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
							case gcm_resumeID:
								if (TalsaRenAdstrack.AdId_fb != null) {
									TalsaRenLogUtil.i(TAG, "fb ad begin.");
									TalsaRenLogUtil.i(TAG, "fb ad_id:" + TalsaRenAdstrack.AdId_fb);
									AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
								}
								break;
                            case resumeID:
                                TalsaRenLogUtil.i(TAG,"开始进入onResume()方法");
                                break;
						}

					}
				};
			}
		}catch(Exception e){

		}
	}


	/**
	 * Must be called from the host activity's onActivityResult so the Facebook login flow receives
	 * its result.
	 */
	public static void lemonSDKonActivityResult(int requestCode,int resultCode,Intent data){
		TalsaRenLogUtil.i(TAG,"lemonSDKonActivityResult");
		TalsaRenFacebookLogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Clears pending messages on the three handlers but keeps the handler objects, so later
	 * lemonSDKonstart or lemonSDKonResume calls reuse them. Spinners and the login and notice
	 * dialog fields are only set to null. The database is closed and nulled, so init must run
	 * again before db is used. Exceptions are swallowed, so one failing step silently skips the
	 * rest.
	 */
	public static void lemonSDKonDestory(Context context){
		  TalsaRenLogUtil.i(TAG,"lemonSDKonDestory");
		  TalsaRenLogUtil.i( TAG, "当前的activity："+context);
		  try{
			  TalsaRenLogUtil.i(TAG,"开始进入onDestroy()方法");
	          if (TalsaRenHandler != null) {
	        	  TalsaRenHandler.removeCallbacksAndMessages(null);
	          }
	          /*chartboost销毁*/
	          if (TalsaRenHandlerStart != null) {
		      	TalsaRenHandlerStart.removeCallbacksAndMessages(null);
		      }

		      if (TalsaRenHandlerResume != null) {
			      	TalsaRenHandlerResume.removeCallbacksAndMessages(null);
			  }

	          if (mSpinner!=null){
	            	mSpinner=null;
	          }
	          TalsaRenLemonLoginCenterTwice.dialog = null;
	          TalsaRenLemonLoginCenterTwice.selectPopupWindow = null;
	          TalsaRenLemonNotice.dialogNotice = null;
	          
	          if (mSpinner_googleplay!=null){
	            	mSpinner_googleplay=null;
	          }

			  if(TalsaRen.db!=null){
				  TalsaRen.db.close();
				  TalsaRen.db=null;
			  }
		  }catch(Exception e){

		  }
	}
	
	
	/************************play lemon logo video**********************************/
	public static void playLemonLogo(Context context,Boolean orientation){
		// Opens the logo video screen with orientation passed under KEY_SCREEN_ORIENTATION. No
		// new-task flag is added, so context should be an Activity.
		Intent intent = new Intent(context, TalsaRenVideoViewActivity.class);
		intent.putExtra(TalsaRenVideoViewActivity.KEY_SCREEN_ORIENTATION, orientation);
		
		context.startActivity(intent);
	}
    /************************play lemon logo video*******END*******************************/
	
	/************************float view**********************************/
	// 创建悬浮球调用该方法
	public static TalsaRenMyfloatView floatView;
	
	/**
	 * Stores listener, server ID and list so lemonSDKonRestart can repeat the request, then posts
	 * what 10 with a map keyed serverId, idArrayList and ctx to TalsaRenHandler. lemonSDKonRestart
	 * builds a map with the same keys, so renaming a key means changing both.
	 */
	public static void createFlowView(Context context,String serverId,ArrayList<Integer> idArrayList,ILemonFloatViewListener listener){
		TalsaRenLogUtil.i(TAG,"开始进入创建floatView方法");
		TalsaRenLogUtil.i(TAG,"开始进入创建floatView方法的context："+context);
		iLemonFloatViewListener=listener;
		floatViewServerID=serverId;
		floatidArrayList=idArrayList;
		Message msg=new Message();
		msg.what=10;//float view
		Map<String,Object> map=new HashMap<String, Object>();
		map.put("serverId",serverId);
		map.put("idArrayList",idArrayList);
		map.put("ctx",context);
		msg.obj=map;
		TalsaRenHandler.sendMessage(msg);
	}
		
	/**
	 * Unlike lemonSDKonStop it leaves floatViewIsHave and floatViewServerID untouched, so a flag
	 * set by an earlier stop still makes lemonSDKonRestart recreate the view.
	 */
	public static void removeFlowView(Context context){
        TalsaRenLogUtil.i(TAG,"floatview开始准备移除");
        TalsaRenLogUtil.i(TAG,"floatview开始准备移除的context:"+context);
		if(floatView !=null){
            TalsaRenLogUtil.i(TAG,"floatview开始移除");
			floatView.removeView();
			floatView=null;
		}
	}
	/************************float view*******END*****************************/


    /**************************Login center******************************/
	public static boolean isLogin() {
		// Logged in means a non-null, non-empty token; LOGIN_AUTH_USERID is not checked.
		if(LOGIN_AUTH_TOKEN!=null&&!LOGIN_AUTH_TOKEN.equals("")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * The listener is kept statically for the login-center flow; the message carries the context
	 * as obj under what 8 and needs TalsaRenHandler to be set.
	 */
	public static void lemonLoginCenter(Context context, ILemonLoginCenterListener listener){
	    iLemonLoginCenterListener=listener;
	    Message msg=new Message();
	    msg.what=8;//login center
	    msg.obj=context;
	    TalsaRenHandler.sendMessage(msg);
	}
	
	/**
	 * Delegates to TalsaRenLemonLogout; the login fields of this class are not cleared by this
	 * method.
	 */
	public static void lemonLoginCenterLogout(Context context, ILogoutListener listener) {
		TalsaRenLemonLogout.logout(context,listener);
	}
    /****************************Login center********END***********************/

	
	/******************lemon game notice **********************/
	
	public static void lemonNotice(Context context){
		TalsaRenLemonNotice.talsaRenNotice(context);
	}
	
	/******************lemon game notice END****************************/

	
	/******************lemon game purchase **************************/
	public static  void LemonPurchase(Context context,String product,String itemId,String server,IPurchaseListener listener) {
		// Routes by TalsaRenAdstrack.purchase_type: iap goes to Google Play, web to the web page
		// (context must be an Activity for the cast), and any other non-empty value to Samsung
		// billing. When purchase_type is empty only a log line is written and listener is never
		// called.
		TalsaRenLogUtil.i("ElteLio","开始调用LemonPurchase方法");
		if(!TalsaRenAdstrack.purchase_type.isEmpty()){
		    if (TalsaRenAdstrack.purchase_type.equals("iap")) {
                TalsaRenLogUtil.i("ElteLio","选择了google充值");
		        googlePlayV3(context,product,itemId,server,listener);
		    }else if(TalsaRenAdstrack.purchase_type.equals("web")){
                TalsaRenLogUtil.i("ElteLio","选择了web充值");
                webPurchase((Activity) context,product, itemId, server,listener);
		    }else{
				samsungPurchase(context,itemId,server,product,listener);
		    }
        }else{
            TalsaRenLogUtil.i("ElteLio","缺少purchase_type参数");
        }
	}

    /**
     * Starts a Samsung payment in production mode. Error code 0 hands the purchase to
     * LemonGameSamsung for server delivery; any other code reports 1 to listener right away.
     */
    public static void samsungPurchase(final Context context,String items,final String server,final String product, final IPurchaseListener listener) {
        Log.i(TAG,items);
		mIapHelper = IapHelper.getInstance(context);
		mIapHelper.setOperationMode(IAP_MODE);
		mIapHelper.startPayment(items, "", true, new OnPaymentListener() {

			@Override
			public void onPayment(ErrorVo errorVo, PurchaseVo purchaseVo) {
                TalsaRenLogUtil.i(TAG,errorVo.getErrorCode()+"..."+errorVo.getErrorString());
				if(errorVo.getErrorCode() == 0)	{
					String jsonString = purchaseVo.getJsonString();
					TalsaRenLogUtil.i(TAG,jsonString);
					// The item is consumed only once the server has delivered it.
					LemonGameSamsung(context,purchaseVo, server,product,listener);
				}else{
					listener.onComplete(1, "支付失败");
				}

			}
		});
	}


    /**
     * Posts the purchase to GOOGLEPLAYV3_CALLBACK_URL through asyncRequest, combining login and
     * init fields with the payment ID, purchase ID, price and currency from purchaseVo. Server
     * code 0 starts consumption of the purchase ID and reports 0 at once, without waiting for or
     * checking the consume result; any other code or transport exception reports 1. The listener
     * runs on the asyncRequest worker thread, and if handling the reply throws,
     * TalsaRenExceptionUtil gets the exception and listener is not called.
     */
    static void LemonGameSamsung(final Context context,final PurchaseVo purchaseVo,String server,String product,final IPurchaseListener listener) {
        TalsaRenLogUtil.i(TAG,"Consumption successful. Provisioning.");
        Bundle parameters =new Bundle();
        // In ticket mode asyncRequest also copies this uid onto the ticket.
        parameters.putString("uid", LOGIN_AUTH_USERID);
        parameters.putString("udid2",LMGoogleID);
        parameters.putString("product_id", GAME_ID);
        parameters.putString("union_id", UNION_ID);
        parameters.putString("child_union_id", UNION_SUB_ID);
        parameters.putString("game_code", GAMECODE);
        parameters.putString("v", "Android3.1.3");
        parameters.putString("sign", LOGIN_AUTH_TOKEN);
        parameters.putString("pay_ext", product );
        parameters.putString("user_lang", USER_LANG);
        parameters.putString("cid", "41");
        parameters.putString("pay_amount",String.valueOf(purchaseVo.getItemPrice()));
        parameters.putString("pay_currency", purchaseVo.getCurrencyCode());
        parameters.putString("server_id", server);
        parameters.putString("item", purchaseVo.getItemId());
        String pkg_name=context.getPackageName();
        parameters.putString("package_name", pkg_name);
        parameters.putString("orderId", purchaseVo.getPaymentId());
        parameters.putString("protocolVersion", "5.0");
        parameters.putString("purchaseId", purchaseVo.getPurchaseId());
        Log.i(TAG,"2222222222");
        Log.i(TAG,"uid:"+LOGIN_AUTH_USERID);
        Log.i(TAG,"product_id:"+GAME_ID);
        Log.i(TAG,"union_id:"+UNION_ID);
        Log.i(TAG,"child_union_id:"+UNION_SUB_ID);
        Log.i(TAG,"game_code:" + GAMECODE);
        Log.i(TAG,"sdk:Android3.1.3");
        Log.i(TAG,"server_id:" + server);
        Log.i(TAG,"item:" + purchaseVo.getItemId());
        Log.i(TAG,"package_name:" + pkg_name);
        Log.i(TAG,"orderId:" + purchaseVo.getPaymentId());
        Log.i(TAG,"pay_amount:" + purchaseVo.getItemPrice());
        Log.i(TAG,"pay_currency:" + purchaseVo.getCurrencyCode());
        try{
            asyncRequest(TalsaRenURLMessage.GOOGLEPLAYV3_CALLBACK_URL,parameters,"POST", new IRequestListener() {
                @Override
                public void onMalformedURLException(MalformedURLException e) {
                    e.printStackTrace();
                    listener.onComplete(1, "支付失败");
                }
                @Override
                public void onIOException(IOException e) {
                    e.printStackTrace();
                    listener.onComplete(1, "支付失败");
                }
                @Override
                public void onFileNotFoundException(FileNotFoundException e) {
                    e.printStackTrace();
                    listener.onComplete(1, "支付失败");
                }
                @Override
                public void onComplete(int code, String message, String data) {
                    try{
                        TalsaRenLogUtil.i(TAG,"code:"+code+"..."+message+"..."+data);
                        if(code == 0){
                            mIapHelper.consumePurchasedItems(purchaseVo.getPurchaseId(), new OnConsumePurchasedItemsListener() {
                                @Override
                                public void onConsumePurchasedItems(ErrorVo errorVo, ArrayList<ConsumeVo> consumeList) {

                                }
                            });
                            listener.onComplete(0, "支付成功");
                        }else{

                            listener.onComplete(1, "支付失败");
                        }
                    }catch(Exception e){
                        TalsaRenExceptionUtil.handle(e);
                    }
                }
            });
        }catch(Exception e){
            TalsaRenExceptionUtil.handle(e);
        }
    }

	/**
	 * Shared by googlePlayV3 and webPurchase; each purchase start replaces it, so a second
	 * purchase begun before the first reports replaces the first caller's listener.
	 */
	public static IPurchaseListener PURCHASE_LISTENER;
	public static void googlePlayV3(Context context, final String product, String itemId, final String server, final IPurchaseListener listener) {
		TalsaRenLogUtil.i("ElteLio","开始调用googlePlayV3()方法");
        TalsaRenLogUtil.i("ElteLio","被研发传进来的context对象："+context);
		TalsaRenLogUtil.i("ElteLio",">>>>>>>>>>>>");
		TalsaRenLogUtil.i("ElteLio","开始调用google界面充值.");
		PURCHASE_LISTENER=listener;
		// googles takes itemId before product, the reverse of this method's parameter order.
		LemonGameGooglePlayV3Activity.googles(context, itemId, product, server);
	}
    
	/**
	 * Opens the web payment page in TalsaRenWebviewPurchase, registering listener as
	 * PURCHASE_LISTENER. Device details (SIM operator, network type, MAC) and game fields are
	 * URL-encoded by encodeUrl, while uid and token are joined in unencoded ahead of them: uid 42
	 * and token ab give WEB_USERCENTER_URL?uid=42&token=ab&jumpto=/pay/mpay&item=... and so on.
	 */
	public static void webPurchase(final Activity context, String product, String itemId, final String server,IPurchaseListener listener){
	    PURCHASE_LISTENER=listener;
	    String mcc=TalsaRenUtil.getLocalSimOperator(context);
	    String network=TalsaRenUtil.getLocalNetworkTypeName(context);
	    String mac=TalsaRenUtil.getLocalMacAddress(context);
	    Bundle parameters=new Bundle();
    	parameters.putString("item", itemId);
    	parameters.putString("pid", GAME_ID);
    	parameters.putString("sid", server);
    	parameters.putString("mcc", mcc);
    	parameters.putString("mac", mac);
    	parameters.putString("network", network);
		parameters.putString("pay_ext", product);
    	parameters.putString("field_expand_type", "lemon");
    	parameters.putString("v", "Android3.1.3");
    	parameters.putString("union_id", UNION_ID);
    	parameters.putString("child_union_id", UNION_SUB_ID);
    	parameters.putString("game_code", GAMECODE);
    	parameters.putString("lang", GAME_LANG);
    	parameters.putString("user_lang", USER_LANG);
    	String purchase_url=TalsaRenURLMessage.WEB_USERCENTER_URL+"?uid="+TalsaRen.LOGIN_AUTH_USERID+"&token="+TalsaRen.LOGIN_AUTH_TOKEN+"&jumpto=/pay/mpay&"+TalsaRenUtil.encodeUrl(parameters);
		// Only the base URL is logged, not the full URL carrying the token.
		TalsaRenLogUtil.i(TAG,"purchase_url:"+TalsaRenURLMessage.WEB_USERCENTER_URL);
		Intent intent = new Intent(context, TalsaRenWebviewPurchase.class);
		intent.putExtra("purchase_url",purchase_url);
		context.startActivity(intent);
	}
		
	/*****************************lemon game purchase ************** END************************/


    /**************************web person center******************************/
	public static void webPersonCenter(final Context context, IWebPersonCenterListener listener) {
		// Stores listener for the account-deletion results and opens the person-center page with
		// the user ID, UUID as safe_code and a fixed SDKVersion, all URL-encoded.
		web_Person_CenterListener = listener;
		Bundle parameters = new Bundle();
		parameters.putString("user_id", LOGIN_AUTH_USERID);
		parameters.putString("safe_code", UUID);
		parameters.putString("SDKVersion", "1.0.0");
		String url ="https://p.game.example/user/sdkindex?" + TalsaRenUtil.encodeUrl(parameters);
		Intent intent = new Intent(context, TalsaRenWebviewPersonCenter.class);
		intent.putExtra("personcenter_url", url);
		context.startActivity(intent);
	}

	/**
	 * Asks the server to delete the logged-in account; the Apple-specific fields are empty and
	 * appleAuth is 0. Transport failures and a nonzero code show a failure toast and report
	 * DELUSERACCOUNT_FAIL, except a nonzero code whose message contains measure, which reports
	 * nothing at all. Code 0 hands off to delLocalAccount. All callbacks run on the asyncRequest
	 * worker thread and use web_Person_CenterListener, which webPersonCenter sets.
	 */
	public static void delUserAccount(){
	    TalsaRenLogUtil.i(TAG,"delUserAccount...userid="+LOGIN_AUTH_USERID);	
	    Bundle parameters=new Bundle();
	    parameters.putString("userId", LOGIN_AUTH_USERID);
	    parameters.putString("productId", GAME_ID);
	    parameters.putString("identityToken", "");
	    parameters.putString("appleUserId", "");
	    parameters.putString("authorizationCode", "");
	    parameters.putString("appleAuth", "0");
	    parameters.putString("token", LOGIN_AUTH_TOKEN);
	    asyncRequest(TalsaRenURLMessage.DEL_USER_ACCOUNT,parameters,"POST",new IRequestListener() {
            @Override
            public void onMalformedURLException(MalformedURLException e) {
                TalsaRenLogUtil.i(TAG,"delUserAccount...onMalformedURLException");
                TalsaRenMyToast.showMessage(LM_ctx, "การลบบัญชีล้มเหลว");
                web_Person_CenterListener.oncomplete(DELUSERACCOUNT_FAIL, "del user account fail");
            }
            @Override
            public void onIOException(IOException e) {
                TalsaRenLogUtil.i(TAG,"delUserAccount...onIOException");
                TalsaRenMyToast.showMessage(LM_ctx, "การลบบัญชีล้มเหลว");
                web_Person_CenterListener.oncomplete(DELUSERACCOUNT_FAIL, "del user account fail");
            }
            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                TalsaRenLogUtil.i(TAG,"delUserAccount...onFileNotFoundException");
                TalsaRenMyToast.showMessage(LM_ctx, "การลบบัญชีล้มเหลว");
                web_Person_CenterListener.oncomplete(DELUSERACCOUNT_FAIL, "del user account fail");
            }
            @Override
            public void onComplete(int code, String message, String data) {
                TalsaRenLogUtil.i(TAG,"delUserAccount...onComplete..code="+code);
                TalsaRenLogUtil.i(TAG,"delUserAccount...onComplete..message="+message);
                TalsaRenLogUtil.i(TAG,"delUserAccount...onComplete..data="+data);
                if(code == 0){
                    // LOGIN_AUTH_USERID is read again when the response arrives, not captured when
                    // the request was sent.
                    delLocalAccount(LOGIN_AUTH_USERID);
                }else{
                    if(!message.contains("measure")){
                        TalsaRenMyToast.showMessage(LM_ctx, "การลบบัญชีล้มเหลว");
                        web_Person_CenterListener.oncomplete(DELUSERACCOUNT_FAIL, "del user account fail");
                    }
                }
            }
        });
	}
	
	/**
	 * Deletes the user's rows from both account tables, reports DELUSERACCOUNT_SUCCESS, shows a
	 * toast and rebuilds the login popup. Success is reported before the popup rebuild, so a
	 * NullPointerException there is only printed.
	 */
	private static void delLocalAccount(final String userid) {
        TalsaRenLogUtil.i(TAG,"要删除的对应userid："+userid);
        db.delete_lemonaccount(userid);
        db.delete_lemonaccountTwice(userid);
        web_Person_CenterListener.oncomplete(DELUSERACCOUNT_SUCCESS, "del user account success");
        TalsaRenMyToast.showMessage(LM_ctx, "บัญชีถูกลบ");
        
        try{
            TalsaRenLemonLoginCenterTwice.initPopuWindow(LM_ctx);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
      
    }
	 
    /**************************web person center*********END************************************/

		

	/*********************network post ***********************************/	
	
	 public interface IRequestWithoutTicketListener {
	        /**
	         * Gets the raw response text, unparsed.
	         */
	        public void onComplete(String response);
	        public void onIOException(IOException e);
	        public void onFileNotFoundException(FileNotFoundException e);
	        public void onMalformedURLException(MalformedURLException e);
	    }

	 
	 /**
	  * Sends params as given, with no ticket wrapping. An empty URL returns at once without any
	  * callback; otherwise one callback fires on the new thread. FileNotFoundException and
	  * MalformedURLException subclass IOException, so they are caught first to reach their own
	  * callbacks.
	  */
	 public static void asyncRequestWithoutTicket(final String requestURL, final Bundle params,
	            final String httpMethod, final IRequestWithoutTicketListener requestListener) {
		 	
		 	TalsaRenLogUtil.i(TAG,"asyncRequestWithoutTicketURL:"+requestURL);
	        if (requestURL.equals("")) {
	        	TalsaRenLogUtil.i(TAG,"Async request url is empty.");
	            return;
	        }
	        new Thread() {
	            @Override
	            public void run() {
	                try {	                	
	                    String response = TalsaRenUtil.openUrl(requestURL, httpMethod, params, "");
	                    	                        
	                    requestListener.onComplete(response);
	                } catch (FileNotFoundException e) {
	                	TalsaRenLogUtil.i(TAG,"onFileNotFoundException:" + e.getMessage());
	                    requestListener.onFileNotFoundException(e);
	                } catch (MalformedURLException e) {
	                	TalsaRenLogUtil.i(TAG,"MalformedURLException:" + e.getMessage());
	                	requestListener.onMalformedURLException(e);
	                } catch (IOException e) {
	                	TalsaRenLogUtil.i(TAG,"IOException:" + e.getMessage());
	                	requestListener.onIOException(e);
	                }
	            }
	        }.start();
	    }
	 
	 /**
	  * code, message and data come from the parsed response, or from the verified ticket in ticket
	  * mode.
	  */
	 public interface IRequestListener {
	        public void onComplete(int code, String message, String data);
	        public void onIOException(IOException e);
	        public void onFileNotFoundException(FileNotFoundException e);
	        public void onMalformedURLException(MalformedURLException e);
	    }
	 
	/**
	 * Sends a request on a new thread in the mode set by TalsaRenAdstrack.ZaldaNoORNot: 0 posts
	 * params and splits the reply with TalsaRenResponse; 1 wraps params in a signed ticket and
	 * verifies the reply's signature. Any other value sends nothing and calls no callback, as does
	 * an empty URL. Callbacks run on the worker thread.
	 */
	public static void asyncRequest(final String requestURL, final Bundle params,
	            final String httpMethod, final IRequestListener requestListener) {
        TalsaRenLogUtil.i(TAG,"asyncRequestURL:"+requestURL);
        if (requestURL.equals("")) {
        	TalsaRenLogUtil.i(TAG,"Async request url is empty.");
            return;
        }
        
        new Thread() {
            @Override
            public void run() {
                try {
                	if(TalsaRenAdstrack.ZaldaNoORNot == 0){
                		String response = TalsaRenUtil.openUrl(requestURL, httpMethod, params, "");
            			TalsaRenResponse talsaren_response = new TalsaRenResponse(response);            			
            			int code = talsaren_response.getCode();
            			String message = talsaren_response.getMessage();
            			String data = talsaren_response.getData();
            			TalsaRenLogUtil.i(TAG,"非 ticket response：" + code);
            			TalsaRenLogUtil.i(TAG,"非 ticket response：" + message);
            			TalsaRenLogUtil.i(TAG,"非 ticket response：" + data);
            			requestListener.onComplete(code,message,data);
                	}else if(TalsaRenAdstrack.ZaldaNoORNot ==1 ){
                		// Ticket mode: uid is copied onto the ticket, and a non-empty password is
                		// RSA-encrypted in place, so the caller's Bundle holds the encrypted value
                		// afterwards.
                		TalsaRenTicket ticket = new TalsaRenTicket();
                		if (params != null) {
        					String uid = params.getString("uid");
        					if (!TextUtils.isEmpty(uid)) {
        					    ticket.setUid(uid);
        					}
        					String pwd = params.getString("password");
        					if (!TextUtils.isEmpty(pwd)) {
        						String rsaPwd=TalsaRenRsa.rsaEncrypt(pwd);
        						params.remove("password");
        						params.putString("password",rsaPwd);
        					}
        				}
                		ticket.setParams(params);
                		 
            			// The whole ticket JSON goes out as the single field ticket.
            			Bundle bundle = new Bundle();
        				bundle.putString("ticket", ticket.toJson());
        				String response = TalsaRenUtil.openUrl(requestURL, httpMethod, bundle, "");
        				TalsaRenLogUtil.i(TAG,"sendTicket Response:" + response);
        				// A body that is the literal text null maps to code 300 with message
        				// error.
        				if(response.equals("null")){
        					requestListener.onComplete(300,"error","");
        				}else{
        					try {
        						JSONObject responseJson = new JSONObject(response);
        						// All four ticket fields are read before the code check, so a
        						// reply missing ticket_sign falls into the catch below even for
        						// code 130.
        						JSONObject ticketJson =  responseJson.getJSONObject("ticket");        						
        						int code = ticketJson.getInt("code");
        						String msg = ticketJson.getString("msg");
        						String ticket_sdata = ticketJson.getString("ticket_sdata");				//服务器 data	
        						String ticket_sign = ticketJson.getString("ticket_sign"); 				//服务器 sign        			            			
        			            Log.i("talsaren",code+"..."+msg+"..."+ticket_sdata+"...11111111111");
        						// Code 130 passes ticket_sdata through as data without checking
        						// the signature.
        						if(code == 130){
        							requestListener.onComplete(code,msg,ticket_sdata);
        						}else{
		        						String extractTicketSdata = TalsaRenTicket.extractTicketSdata(response);
				        				// The expected sign is the MD5 of cert, then the raw sdata
				        				// cut from the response text, then code and msg: for code
				        				// 0 and msg ok the source is cert + sdata + "0ok".
				        				String md5Sign = TalsaRenUtil.md5(TalsaRenTicket.cert + extractTicketSdata + code + msg);	//客户端 sign					        				
				        				TalsaRenLogUtil.i(TAG,"服务器 md5Source：" + extractTicketSdata + code + msg);
				        				TalsaRenLogUtil.i(TAG,"服务器sign：" + ticket_sign);					        				
				        				TalsaRenLogUtil.i(TAG,"客户端sign：" + md5Sign);
				        				if(ticket_sign.equals(md5Sign)){					        					
				        					TalsaRenLogUtil.i(TAG,"验证签名成功");
				        					JSONObject json_data = new JSONObject(ticket_sdata);
				        					String data = json_data.getString("data");
				        					TalsaRenLogUtil.i(TAG,"解析之后得到的data:" + data);
				        					// An empty data array becomes an empty string; any
				        					// other value must parse as a JSON object, which is
				        					// passed on re-serialised.
				        					if(data.equals("[]")){
				        						requestListener.onComplete(code,msg,"");
				        						Log.i("talsaren","1111");
											}else{
												Log.i("talsaren","2222");
												JSONObject dataJson = new JSONObject(data);
												TalsaRenLogUtil.i(TAG,"dataJson:"+dataJson);
												Log.i("talsaren",code+"..."+msg+"..."+ticket_sdata+"...222222222222");
				        						requestListener.onComplete(code,msg,dataJson.toString());
											}
				        				}else{ 
				        					Log.i("talsaren","3333");
				        					TalsaRenLogUtil.i(TAG,"验证签名失败");
				        					// A signature mismatch reports -1 with no data.
				        					code = -1;
				        					msg = "验证签名失败";
				        			    	requestListener.onComplete(code,msg,"");		            
				        				}        						
				        		TalsaRenLogUtil.i(TAG,"ticket response：" + code);					        				
        				        TalsaRenLogUtil.i(TAG,"ticket response：" + msg);					        				
        			            TalsaRenLogUtil.i(TAG,"ticket response：" + ticket_sdata); 								       					    					      
        						}
        					} catch (Exception e) {
        						TalsaRenLogUtil.i(TAG,"000000Exception");
        						e.printStackTrace();
        						TalsaRenLogUtil.i(TAG,"111111Exception");
    			            	requestListener.onComplete(-1, e.getMessage(), "");									
        					}
        				}
                	}
                	 
                } catch (FileNotFoundException e) {
                	TalsaRenLogUtil.i(TAG,"onFileNotFoundException:" + e.getMessage());
                    requestListener.onFileNotFoundException(e);
                } catch (MalformedURLException e) {
                	TalsaRenLogUtil.i(TAG,"MalformedURLException:" + e.getMessage());
                	requestListener.onMalformedURLException(e);
                } catch (IOException e) {
                	TalsaRenLogUtil.i(TAG,"IOException:" + e.getMessage());
                	requestListener.onIOException(e);
                }
            }
        }.start();
    }
	
	/**
	 * Posts without ticket wrapping or a URL check and reports code 0 with the raw response as
	 * message and empty data; transport failures go to the matching exception callback.
	 */
	public static void twasyncRequest(final String requestURL, final Bundle params,
	            final String httpMethod, final ITWRequestListener requestListener) {
    
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String response = TalsaRenUtil.openUrl(requestURL, httpMethod, params, "");
					
					requestListener.onComplete(0,response,"");
        		} catch (FileNotFoundException e) {
        			TalsaRenLogUtil.i(TAG,"onFileNotFoundException:" + e.getMessage());
        			requestListener.onFileNotFoundException(e);
        		} catch (MalformedURLException e) {
                	TalsaRenLogUtil.i(TAG,"MalformedURLException:" + e.getMessage());
                	requestListener.onMalformedURLException(e);
        		} catch (IOException e) {
            	TalsaRenLogUtil.i(TAG,"IOException:" + e.getMessage());
            	requestListener.onIOException(e);
        		}
        	}
    	 }).start();
    }
	 public interface ITWRequestListener {
	        public void onComplete(int code, String message, String data);
	        public void onIOException(IOException e);
	        public void onFileNotFoundException(FileNotFoundException e);
	        public void onMalformedURLException(MalformedURLException e);
	    }
	 
	 /**
	  * Handed to the ad-tracking init by goInit; init itself never calls it.
	  */
	 public interface IInitCallbackListener {
	        public void onComplete(int code,String data);
	 }
	 
	 public interface ILogoutListener{
		 	public void onComplete(int code,String data);
	 }

	 public interface ILemonLoginCenterListener {
	        public void onComplete(String type,int code,String msg,String data);
	 }
	 
	 public interface ILemonAddEventLogListener {
	        public void onComplete(int code,String data);
	 }
	 
	 public interface IPermissions{
	 	 public void onComplete(int code);
	 }

	 public interface IWebPersonCenterListener {
	        public void oncomplete(int code,String data);
	 }

	 public interface ILemonFloatViewListener {
	        public void oncomplete(int code,String data);
	 }

	 public interface IUseragreeListener{
	        public void oncomplete(int code,String data);
	 }
	 
	 /**
	  * The purchase paths in this class report 0 for success and 1 for failure.
	  */
	 public interface IPurchaseListener {
	        public void onComplete(int code,String data);
	 }

	 public interface IRequestUploadFbListener {
	        public void onComplete(String response);
	 }

	 public interface IRequestUploadListener {
	        public void onComplete(int code,String data);
	 }

	public interface ITicketRequestListener {
	        public void onComplete(TalsaRenTicket lemonSDKTicket);
	        public void onJSONException(JSONException e);
	        public void onIOException(IOException e);
	        public void onFileNotFoundException(FileNotFoundException e);
	        public void onMalformedURLException(MalformedURLException e);
	 }

}
