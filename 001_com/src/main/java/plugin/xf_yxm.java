/*
 * Bridges the game's Lua side to the PelnoLio account and payment SDK. onCreate starts the SDK in
 * landscape and registers one listener that reports login, logout and payment outcomes back to Lua
 * by message name through JavaMessage.CallLuaGL. The Activity lifecycle methods forward straight
 * to the SDK, while login, pay and the role-event methods build SDK calls from JSON fields sent by
 * Lua. Role creation, entering the game and level-up all go through UserInfo, which maps the event
 * name to a report type before sending it.
 */
package plugin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.xf.bridge.message.JavaMessage;
import com.xf.bridge.module.IModule;
import com.xf.bridge.tool.ActivityTool;
import com.xf.bridge.wrapper.IWrapperAccount;
import com.xf.bridge.wrapper.IWrapperGameData;
import com.xf.bridge.wrapper.IWrapperIAP;
import com.pelnolio.define.OnlineUser;
import com.pelnolio.define.bean.Balance;
import com.pelnolio.define.bean.PaymentBean;
import com.pelnolio.define.bean.ReportType;
import com.pelnolio.define.bean.UserInfoBean;
import com.pelnolio.interfaces.XFExitListener;
import com.pelnolio.interfaces.XFListener;
import com.pelnolio.sdk.PelnoLio;

import java.util.Date;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes Lua requests to PelnoLio and sends SDK callbacks back to Lua through CallLuaGL.
 */
public class xf_yxm extends IModule implements IWrapperAccount, IWrapperIAP, IWrapperGameData {

    public xf_yxm(String sdkType) {
        super(sdkType);
    }

    public void onCreate() {
        // Starts the SDK with the Cocos2d-x activity and landscape orientation before the listener
        // below is set.
        PelnoLio.getInstance().onCreate(ActivityTool.getCocos2dxActivity(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        PelnoLio.getInstance().setLoginListener(new XFListener() {

            @Override
            public void onLoginSuccess(OnlineUser onlineUser) {
                // putOpt skips a key whose value is null, so Lua may receive an object without
                // account or token; a JSONException is only printed and the message is still sent.
                JSONObject json = new JSONObject();
                try {
                    json.putOpt("account", onlineUser.getUserId());
                    json.putOpt("token", onlineUser.getToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i("TAG", "login success");
                JavaMessage.CallLuaGL("OnLoginSuccess", json.toString());
            }

            // A failed login sends nothing to Lua.
            @Override
            public void onLoginFailed(String s) {
            }

            @Override
            public void onSdkSwitch() {
                // Switching accounts and logging out both send SdkLoginOut to Lua with an empty
                // payload.
                JavaMessage.CallLuaGL("SdkLoginOut", "");
            }

            @Override
            public void onSdkLogout() {
                JavaMessage.CallLuaGL("SdkLoginOut", "");
            }

            @Override
            public void onPaySuccess(OnlineUser onlineUser) {
                // Reports the order id and money as the SDK returns them, not the values built in
                // pay.
                JSONObject json = new JSONObject();
                try {
                    json.putOpt("orderId", onlineUser.getOrderId());
                    json.putOpt("money", onlineUser.getMoney());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JavaMessage.CallLuaGL("OnPaySuccess", json.toString());
            }

            @Override
            public void onPayFailed(String s) {
                // A failed payment only hides the loading view; no failure details go to Lua.
                JavaMessage.CallLuaGL("HideLoadingView");
            }
        });


    }

    /**
     * Each lifecycle method forwards to the SDK method of the same name with no extra work.
     */
    public void onStart() {
        PelnoLio.getInstance().onStart();
    }

    public void onResume() {
        PelnoLio.getInstance().onResume();
    }

    public void onPause() {
        PelnoLio.getInstance().onPause();

    }

    public void onStop() {
        PelnoLio.getInstance().onStop();
    }

    public void onDestroy() {
        PelnoLio.getInstance().onDestroy();
    }

    public void onRestart() {
        PelnoLio.getInstance().onRestart();
    }

    public void onNewIntent(Intent intent) {
        PelnoLio.getInstance().onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        PelnoLio.getInstance().onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PelnoLio.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        PelnoLio.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }




    /**
     * 登录
     */
    @Override
    public void login(JSONObject jParams) {
        Log.i("TAG", "login");
        // login is posted to the UI thread, while logout below runs on the caller's thread.
        ActivityTool.getCocos2dxActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PelnoLio.getInstance().login();
            }
        });

    }

    @Override
    public void logout(JSONObject jParams) {
        PelnoLio.getInstance().logout();
    }


    @Override
    public void pay(JSONObject jParams) {
        Log.i("xf_sdk_yxm", "pay:" + jParams.toString());
        // Hides the loading view as soon as the request arrives, before the order is built.
        JavaMessage.CallLuaGL("HideLoadingView");
        //price 价格（分）   money 价格（元）
        String orderId = new Date().getTime()+"";
        String str =  orderId.substring(0, 10);
        String extn = jParams.optString("extern");
        orderId = extn + str;

        // money is whole yuan and price is in fen: money "6" gives "600". parseInt throws
        // NumberFormatException if money is missing, empty or decimal, and then no payment is
        // sent.
        String price = Integer.parseInt(jParams.optString("money")) * 100 + "";//钱
        String roleid = jParams.optString("pid");		//角色id
        String rolename = jParams.optString("pname");		//角色名
        String serverId = jParams.optString("sid");		//区服id
        String serverName = jParams.optString("sname");		//区服名
        String level = jParams.optString("level");			//角色等级

        // The goods name reuses the same number, so money "6" is named "600元宝".
        String gold = Integer.parseInt(jParams.optString("money")) * 100 + "元宝";

        PaymentBean paymentBean = new PaymentBean();
        paymentBean.setAppname("样例应用");//参数为游戏名称
        paymentBean.setExtn(extn); //透传字段
        paymentBean.setGoodsName(gold);	//商品名
        paymentBean.setServerName(serverName);	//区服名
        // price serves both as the goods id and as the unit price; with a count of 1 it is also
        // the total.
        paymentBean.setGoodsId(price);
        paymentBean.setServerId(serverId);	//区服id
        paymentBean.setRoleName(rolename);	//角色名
        paymentBean.setRoleId(roleid);		//角色id
        paymentBean.setRoleGrade(level);		//角色等级
        paymentBean.setUnitPrice(price);   //总价
        paymentBean.setOrderId(orderId);
        paymentBean.setCount(1);	//购买数量

        PelnoLio.getInstance().pay(paymentBean);
    }
    /**
     * 数据统计接口
     * type：不同参数可分别回传
     */
    public void UserInfo(String type,JSONObject jParams)
    {
        // Missing keys give empty strings from optString; ctime and vip are passed on as strings
        // without checks.
        String serverId = jParams.optString("sid");		//区服id
        String serverName = jParams.optString("sname");		//区服名
        String roleid = jParams.optString("pid");		//角色id
        String rolename = jParams.optString("pname");		//角色名
        String roleLevel = jParams.optString("level");			//角色等级
        String createTime = jParams.optString("ctime");
        int balance = jParams.optInt("balance");
        String vip = jParams.optString("vip");

        UserInfoBean userInfoBean = new UserInfoBean();

        // Maps the caller's event name to a report type; any other name leaves the type unset but
        // still sends the report.
        if(type.equals("onRoleCreate"))
        {
            userInfoBean.setType(ReportType.CREATE_ROLE); 		//数据上报类型

        }else if(type.equals("onEnterGame"))
        {
            userInfoBean.setType(ReportType.ENTER_GAME);        //数据上报类型
        }else if(type.equals("onLevelUp"))
        {
            userInfoBean.setType(ReportType.LEVEL_UP);        //数据上报类型
        }
        userInfoBean.setServerId(serverId); 			//区服Id
        userInfoBean.setServerName(serverName); 		//区服名称
        userInfoBean.setRoleId(roleid); 				//角色Id
        userInfoBean.setRoleName(rolename); 			//角色名称
        userInfoBean.setRoleLevel(roleLevel); 			//人物等级
        userInfoBean.setCreateTime(createTime); 		//角色创建时间
        Balance balanceBean = new Balance();
        // A missing or non-numeric balance counts as 0, and a decimal one loses its fraction.
        balanceBean.setNumber(balance);
        userInfoBean.setBalance(balanceBean);			//货币余额
        userInfoBean.setVip(vip); 			//充值VIP等级


        PelnoLio.getInstance().reportUserInfo(userInfoBean);
    }

    public void Exit()
    {
        // onSdkExit ends the process whatever success says; onNoExiterProvide does nothing, so the
        // game keeps running in that case.
        PelnoLio.getInstance().exit(new XFExitListener() {
            @Override
            public void onNoExiterProvide() {}

            /**
             * SDK退出后结束游戏进程
             */
            @Override
            public void onSdkExit(boolean success) {
                Cocos2dxHelper.terminateProcess(); 	//Cocos2d-x退出函数

            }
        });
    }

    @Override
    public void onEnterGame(JSONObject jParams) {
        Log.i("xf_sdk_yxm", "onEnterGame:" + jParams.toString());
        // Each role event logs its input and reports it under its own method name, which UserInfo
        // maps to a report type.
        UserInfo("onEnterGame",jParams);
    }

    @Override
    public void onRoleCreate(JSONObject jParams) {
        Log.i("xf_sdk_yxm", "onRoleCreate:" + jParams.toString());
        UserInfo("onRoleCreate",jParams);
    }

    @Override
    public void onLevelUp(JSONObject jParams) {
        Log.i("xf_sdk_yxm", "onLevelUp:" + jParams.toString());
        UserInfo("onLevelUp",jParams);

    }

    @Override
    public void onExtra(JSONObject jParams) {
        // Extra data is only logged, not reported to the SDK.
        Log.i("xjb", jParams.toString());
    }

    /**
     * Log data from Lua is ignored by this module.
     */
    @Override
    public void onLogData(JSONObject jParams) {
    }


}
