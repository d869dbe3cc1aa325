/*
 * Connects the game to the EU platform SDK as one channel module. onCreate loads the local config,
 * starts XFTracking and initializes the platform with one listener. That listener turns platform
 * result codes into IModule's loginSuccess, loginFailed, paySuccess, payFailed and sdkLogout.
 * login and pay only start platform flows, and their outcomes arrive through that listener; the
 * user id and token stored on a successful login are what pay later checks. reportUserInfo sends
 * role data to the platform and tracking and keeps the last valid role, which exit resubmits
 * before it reports a finished exit.
 */
package com.pelnolio.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.eu.sdk.EUOrder;
import com.eu.sdk.EUSDK;
import com.eu.sdk.PayParams;
import com.eu.sdk.ProductQueryResult;
import com.eu.sdk.UserExtraData;
import com.eu.sdk.log.Log;
import com.eu.sdk.platform.EUExitListener;
import com.eu.sdk.platform.EUInitListener;
import com.eu.sdk.platform.EUPlatform;
import com.eu.sdk.verify.UToken;
import com.xf.track.XFTracking;
import com.pelnolio.define.UserData;
import com.pelnolio.define.bean.PaymentBean;
import com.pelnolio.define.bean.UserInfoBean;
import com.pelnolio.interfaces.XFExitListener;
import com.pelnolio.module.IModule;
import com.pelnolio.utils.platform.ActivityTool;
import com.pelnolio.utils.tools.Print;

import java.util.List;

import org.json.JSONObject;

/**
 * @description EU 平台渠道模块的实现类
 * 需要重写的生命周期不做处理的可以不重写
 */
public class Yxm extends IModule {
    /**
     * Last role passed to reportUserInfo whose name is not "0". It stays null until then, and exit
     * submits role data only when it is set.
     */
    UserInfoBean exitUserInfoBean=null;

    /**
     * Hands moduleName to IModule unchanged.
     */
    public Yxm(String moduleName) {
        super(moduleName);
    }

    @Override
    protected void accountSwitch() {

    }

    @Override
    public void exit(final XFExitListener exitListener) {
        EUPlatform.getInstance().exitSDK(new EUExitListener() {
            @Override
            public void onGameExit() {
                // Resubmits the stored role as data type 1, with the level-up time in Unix
                // seconds, e.g. 1700000000123 ms becomes 1700000000. createTime and serverId must
                // be numeric strings or valueOf throws NumberFormatException.
                if( exitUserInfoBean!=null ) {
                    UserExtraData euUserExtraData= new UserExtraData();
                    euUserExtraData.setMoneyNum(0);
                    euUserExtraData.setRoleCreateTime(Long.valueOf(exitUserInfoBean.getCreateTime()));
                    euUserExtraData.setRoleID(exitUserInfoBean.getRoleId());
                    euUserExtraData.setRoleName(exitUserInfoBean.getRoleName());
                    euUserExtraData.setRoleLevel(exitUserInfoBean.getRoleLevel());
                    euUserExtraData.setRoleLevelUpTime(System.currentTimeMillis()/1000);
                    euUserExtraData.setServerID(Integer.valueOf(exitUserInfoBean.getServerId()));
                    euUserExtraData.setServerName(exitUserInfoBean.getServerName());
                    euUserExtraData.setDataType(1);
                    EUPlatform.getInstance().submitExtraData(euUserExtraData);
                }
                // Tracking is stopped before the listener gets true, so the game's own exit
                // handling comes after the last tracking call.
                XFTracking.onDestroy();
                exitListener.onSdkExit(true);
            }
        });
    }

    @Override
    protected String getSdkLoginCallbackData() {
        return "{\"userID\":\"" + this.onlineUser.getUserId() + "\",\"token\":\"" + this.onlineUser.getToken() + "\"}";
    }

    @Override
    public void login() {
        XFTracking.onRegister();
        XFTracking.onLogin();
        EUPlatform.getInstance().login(ActivityTool.getActivity());
    }

    @Override
    public void logout() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EUSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate(final Activity activity, int screenOrientation) {
        Print.log("Yxm onCreate");
        // Config is loaded first, then tracking starts, then the platform; platform callbacks can
        // only follow the init call below.
        Constants.GetXfqdConfig(activity);
        XFTracking.init(activity,false,false);
        EUPlatform.getInstance().init(activity, new EUInitListener() {
            @Override
            public void onDestroy() {

            }

            @Override
            public void onInitResult(int code, String msg) {
                Log.d("EUSDK", "init result.code:" + code + ";msg:" + msg);
                // Code 1 shows a success toast and code 2 a failure toast. Other codes are only
                // logged.
                switch (code) {
                    case 1:
                        Toast.makeText(activity, "初始化成功", Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        Toast.makeText(activity, "初始化失败", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoginResult(int code, UToken uToken) {
                // Code 4 copies the token's user id and token into onlineUser before loginSuccess,
                // and pay's empty-id check and getSdkLoginCallbackData depend on them. Code 5
                // reports failure, and other codes are ignored.
                switch (code) {
                    case 4:
                        onlineUser.setUserId(uToken.getUserID());
                        onlineUser.setToken(uToken.getToken());
                        loginSuccess(onlineUser);
                        break;
                    case 5:
                        loginFailed("登录失败");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onResult(int i, String s) {

            }

            @Override
            public void onPayResult(int code, String msg) {
                Log.d("EUSDK", "pay result. code:" + code + ";msg:" + msg);
                // Code 10 is success. Codes 11 (failure), 33 (cancel) and 34 (unknown error) all
                // go through payFailed, each with its own message. Other codes are only logged.
                switch (code) {
                    case 10:
                        paySuccess(onlineUser);
                        break;
                    case 11:
                        payFailed("支付失败");
                        break;
                    case 33:
                        payFailed("支付取消");
                        break;
                    case 34:
                        payFailed("未知错误");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSwitchAccount(UToken uToken) {
                Log.d("EUSDK", "onSwitchAccount--------------------------------1111111111");
                // A switched account is handled like a logout. The new uToken is not used here, so
                // onlineUser keeps the previous user's values.
                sdkLogout();
                Log.d("EUSDK", "onSwitchAccount--------------------------------2222222222");
            }

            @Override
            public void onLogout() {
                Log.d("EUSDK", "onLogout--------------------------------1111111111");
                sdkLogout();
                Log.d("EUSDK", "onLogout--------------------------------2222222222");
            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> list) {

            }

            @Override
            public void onSinglePayResult(int i, EUOrder euOrder) {

            }
        });
    }

    @Override
    public void onDestroy() {
        XFTracking.onDestroy();
        EUSDK.getInstance().onDestroy();
    }

    @Override
    public void onLoginSuccess() {
        XFTracking.onLoginSuccess(UserData.uin);
        XFTracking.onSelectServer();
    }

    @Override
    public void onNewIntent(Intent intent) {
        EUSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        XFTracking.onPause();
        EUSDK.getInstance().onPause();
    }

    @Override
    public void onPaySuccess() {
        // UserData.money is the amount string stored by XFOperate.pay. intValue drops the
        // fraction, e.g. "6.99" is tracked as 6.
        XFTracking.onPay(onlineUser.getOrderId(),Double.valueOf(UserData.money).intValue());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EUSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        EUSDK.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        XFTracking.onResume();
        EUSDK.getInstance().onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        EUSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        EUSDK.getInstance().onStart();
    }

    @Override
    public void onStop() {
        EUSDK.getInstance().onStop();
    }

    @Override
    public void pay(PaymentBean paymentBean) {
        if(!TextUtils.isEmpty(onlineUser.getUserId())) {
            PayParams payParams = new PayParams();
            payParams.setBuyNum(1);
            payParams.setCoinNum(0);
            // The order id that XFOperate.pay placed on the bean is sent as the extension.
            payParams.setExtension(paymentBean.getOrderId());
            // The yuan amount is parsed as a double and truncated, e.g. "12.5" becomes 12.
            // amountYuan and roleGrade must be numeric strings, or valueOf throws
            // NumberFormatException.
            payParams.setPrice(Double.valueOf(paymentBean.getAmountYuan()).intValue());
            payParams.setProductId(paymentBean.getGoodsId());
            // The product name and VIP level are fixed strings; the goods name goes into the
            // description.
            payParams.setProductName("元宝");
            payParams.setProductDesc(paymentBean.getGoodsName());
            payParams.setRoleId(paymentBean.getRoleId());
            payParams.setRoleLevel(Integer.valueOf(paymentBean.getRoleGrade()));
            payParams.setRoleName(paymentBean.getRoleName());
            payParams.setServerId(paymentBean.getServerId());
            payParams.setServerName(paymentBean.getServerName());
            payParams.setVip("vip1");
            payParams.setPayNotifyUrl(Constants.PayNotifyUrl);
            EUPlatform.getInstance().pay(ActivityTool.getActivity(), payParams);
        }else{
            Toast.makeText(ActivityTool.getActivity(),"请先登录", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void reportUserInfo(UserInfoBean userInfoBean) {

        Print.log("ServerId: "+userInfoBean.getServerId()+", ServerName: "+userInfoBean.getServerName());
        // A role named "0" is skipped entirely: nothing is stored or submitted.
        if(userInfoBean.getRoleName().equals("0")) {
         }else{
            // Stored before submitting so that exit can resend the latest role.
            exitUserInfoBean = userInfoBean;
            UserExtraData euUserExtraData= new UserExtraData();
            euUserExtraData.setMoneyNum(0);
            euUserExtraData.setRoleCreateTime(Long.valueOf(userInfoBean.getCreateTime()));
            euUserExtraData.setRoleID(userInfoBean.getRoleId());
            euUserExtraData.setRoleName(userInfoBean.getRoleName());
            euUserExtraData.setRoleLevel(userInfoBean.getRoleLevel());
            // The level-up time is the current time in Unix seconds for every report type.
            euUserExtraData.setRoleLevelUpTime(System.currentTimeMillis()/1000);
            euUserExtraData.setServerID(Integer.valueOf(userInfoBean.getServerId()));
            euUserExtraData.setServerName(userInfoBean.getServerName());
            // The report type picks the platform data type: ENTER_GAME gives 3, CREATE_ROLE gives
            // 2 and LEVEL_UP gives 4. Other types are still submitted, but without a data type
            // set.
            switch (userInfoBean.getType()) {
                case ENTER_GAME:
                    // Entering the game first sends a separate type 1 record with the same role
                    // fields, so the platform gets two submissions: 1, then 3.
                    UserExtraData euUserExtraData2= new UserExtraData();
                    euUserExtraData2.setMoneyNum(0);
                    euUserExtraData2.setRoleCreateTime(Long.valueOf(userInfoBean.getCreateTime()));
                    euUserExtraData2.setRoleID(userInfoBean.getRoleId());
                    euUserExtraData2.setRoleName(userInfoBean.getRoleName());
                    euUserExtraData2.setRoleLevel(userInfoBean.getRoleLevel());
                    euUserExtraData2.setRoleLevelUpTime(System.currentTimeMillis()/1000);
                    euUserExtraData2.setServerID(Integer.valueOf(userInfoBean.getServerId()));
                    euUserExtraData2.setServerName(userInfoBean.getServerName());
                    euUserExtraData2.setDataType(1);
                    EUPlatform.getInstance().submitExtraData(euUserExtraData2);
                    //加入Tracking上报
                    XFTracking.onEnterGame(userInfoBean.getServerId(), userInfoBean.getServerName(), userInfoBean.getRoleId(),userInfoBean.getRoleName(), userInfoBean.getRoleLevel());
                    euUserExtraData.setDataType(3);             //进入游戏
                    break;
                case CREATE_ROLE:
                    //加入Tracking上报
                    XFTracking.onCreateRole(userInfoBean.getServerId(), userInfoBean.getServerName(), userInfoBean.getRoleId(),userInfoBean.getRoleName(), userInfoBean.getRoleLevel());
                    euUserExtraData.setDataType(2);         //创建角色
                    break;
                case LEVEL_UP:
                    //加入Tracking上报
                    XFTracking.onRoleUp(userInfoBean.getServerId(), userInfoBean.getServerName(), userInfoBean.getRoleId(),userInfoBean.getRoleName(), userInfoBean.getRoleLevel());
                    euUserExtraData.setDataType(4);         //升级
                    break;
                default:
                    break;
            }
            EUPlatform.getInstance().submitExtraData(euUserExtraData);

        }
    }

    @Override
    public void setData(String type, JSONObject data) {

    }
}
