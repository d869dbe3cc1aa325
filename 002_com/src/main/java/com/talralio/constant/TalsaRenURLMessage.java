/*
 * Holds server endpoint URLs and a signing key as mutable public static strings that getUrlMessage
 * fills in at runtime. In debug mode it turns logging on and sets only KEY to DEBUG_KEY. For the
 * country code "th" it points most endpoints at one host and sets the release key. Any other code
 * leaves every field as it was, so callers must run getUrlMessage before reading these fields.
 */
package com.talralio.constant;

import com.talsaren.android.TalsaRenUtil;

import java.util.Locale;

public class TalsaRenURLMessage {
	
	private static String TAG = "TalsaRenURLMessage";
	
	public static final String MOBILE_KEY = "";
	/**
	 * 调试模式使用的签名 KEY
	 */
	public static final String DEBUG_KEY = "88888888";

	/**
	 * CHECK_USER_INFO, CHANGE_PWD and BIND_ACCOUNT have no initializer and start as null, the rest
	 * as empty strings; WEB_HOME_URL and WEB_FaceBook_URL are never assigned in this class.
	 */
	public static String PURCHASE_URL = "",  // 订单流程地址
			REG_Code = "", // 邀请码地址
			WEB_HOME_URL = "",
			WEB_FORUM_URL = "",
			WEB_FaceBook_URL = "",
			KEY = "", // 签名字段 KEY值
		    REQUEST_NOTICE_MSG = "", 
		    WEB_USERCENTER_URL = "", 
		    WEB_QUESTION_ASK_URL = "", // 服务中心地址
		    API_REGIST_URL = "",// 游戏接口注册地址
		    API_LOGIN_URL = "", // 游戏接口登录地址
		    CHECK_USER_INFO, // 用户信息地址
		    ADS_CONFIGURATION = "", // 广告
		    CHANGE_PWD, // 修改密码
		    UserAgree = "", //服务条款协议
		    API_FREGIST_URL = "", // 自动注册地址
		    BIND_ACCOUNT, // 绑定账户信息地址
		    DEL_USER_ACCOUNT = "", // 关闭账户信息地址
		    API_FIND_PW_URL = "", // 找回密码
		    PURCHASE_LOG_FILE = "",// 购买记录地址
		    ADD_EVENT_LOG = "", // 事件统计
		    Google_Verify = "", //google play验证地址
		    PAY_MARK ="",
		    GOOGLEPLAY_CALLBACK_URL = "", GOOGLEPLAYV3_CALLBACK_URL = ""; // googleplay 支付回调地址
		    

	/**
	 * countryCode is only read when isDebug is false, so a null code gets past debug mode but
	 * fails on toLowerCase otherwise.
	 */
	public static void getUrlMessage(String countryCode, boolean isDebug) {
		if (isDebug) { // 判断是否是测试模式
			// isDebug is true in this branch, so logging is switched on; nothing here switches it
			// off.
			TalsaRenUtil.ENABLE_LOG = isDebug;
			KEY = DEBUG_KEY;
		} else if (countryCode.toLowerCase(Locale.US).equals("th")){
			// Each endpoint repeats the same scheme and host, so moving to another host means
			// editing every line in this branch.
			DEL_USER_ACCOUNT = "https://"+ "p.service.example" + "/sdk/delUserInfo";
			PURCHASE_URL = "https://"+ "p.service.example" + "/pay/mpay";
			API_REGIST_URL = "https://"+ "p.service.example" + "/apimob/regist";
			API_LOGIN_URL = "https://"+ "p.service.example" + "/apimob/login";
			API_FREGIST_URL = "https://"+ "p.service.example" + "/apimob/fplay";
			GOOGLEPLAY_CALLBACK_URL = "https://"+ "p.service.example" + "/apimob/gppay";
			GOOGLEPLAYV3_CALLBACK_URL = "https://"+ "p.service.example" + "/apimob/pay";
			ADS_CONFIGURATION = "https://"+ "p.service.example" + "/apimob/talraLio";
			PAY_MARK = "https://"+ "p.service.example" + "/apimob/paymark";
			CHECK_USER_INFO = "https://"+ "p.service.example" + "/apimob/userinfo"; 
			CHANGE_PWD = "https://"+ "p.service.example" + "/apimob/changepwd";
			BIND_ACCOUNT = "https://"+ "p.service.example" + "/apimob/account";
			API_FIND_PW_URL = "https://"+ "p.service.example" + "/service/findpwd";
			PURCHASE_LOG_FILE = "https://"+ "p.service.example" + "/apimob/upload";
			ADD_EVENT_LOG ="https://"+ "p.service.example" + "/apimob/addeventlog";
			REQUEST_NOTICE_MSG = "https://"+ "p.service.example" + "/apimob/getNocice";
			REG_Code = "https://"+ "p.service.example" + "/apimob/checkregcode";
			WEB_USERCENTER_URL = "https://"+ "p.service.example" + "/user/tokenLogin";
			WEB_QUESTION_ASK_URL = "https://"+"p.service.example"+"/question/index";
			// The forum is the only address here on a different host.
			WEB_FORUM_URL="https://board.example";
			Google_Verify = "https://"+ "p.service.example" + "/apimob/googleverify";//google play验证地址
			UserAgree = "https://"+ "p.service.example" + "/article/protocol_funapps";//服务条款协议
			// Replaces any KEY set earlier; the debug branch and this one are exclusive, so one
			// call sets KEY once at most.
			KEY = "YOUR_SIGN_KEY";
		}
	}
	
}
