/*
 * Connects the IModule login, payment and lifecycle hooks to the Xianfeng login, H5 pay and
 * tracking SDKs. login starts the SDK login, and its success result stores the user id and token
 * on the shared onlineUser before handing off to IModule.loginSuccess, which may call
 * getSdkLoginCallbackData to build the server request. pay builds an XFPayBean from the
 * PaymentBean and sends the result to paySuccess or payFailed. Lifecycle events and role reports
 * go to XFTracking, and onCreate is where the three SDKs are initialised.
 */
package com.pelnolio.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.xf.h5pay.IXFPayCallback;
import com.xf.h5pay.XFPaySdk;
import com.xf.h5pay.bean.XFPayBean;
import com.xf.login.XFLoginInterface;
import com.xf.login.XFLoginSdk;
import com.xf.track.XFTracking;
import com.pelnolio.define.UserData;
import com.pelnolio.define.bean.PaymentBean;
import com.pelnolio.define.bean.UserInfoBean;
import com.pelnolio.interfaces.XFExitListener;
import com.pelnolio.module.IModule;
import com.pelnolio.utils.platform.ActivityTool;
import com.pelnolio.utils.tools.Print;

import org.json.JSONObject;

/**
 * Xianfeng sdk plugin
 */
public class XianFeng extends IModule {
    public XianFeng(String moduleName) {
        super(moduleName);
    }

    @Override
    protected void accountSwitch() {

    }

    /**
     * Tracking is shut down before the listener is told, and the exit is always reported as
     * accepted (true).
     */
    @Override
    public void exit(XFExitListener listener) {
        XFTracking.onDestroy();
        listener.onSdkExit(true);
    }

    /**
     * Reads onlineUser, so it holds real values only after the success branch of login has set
     * them; IModule URL-encodes the result before posting it.
     */
    @Override
    protected String getSdkLoginCallbackData() {
        // Values are inserted as JSON strings. Example: userId 123 and token abc give
        // {"openId":"123","token":"abc"}.
        return "{\"openId\":\"" + onlineUser.getUserId() + "\"," + "\"token\":\"" + onlineUser.getToken() + "\"}";
    }

    @Override
    public void login() {
        XFTracking.onRegister();
        XFTracking.onLogin();
        // The same callback also reports failure, cancel and account switch, so resultCode, not
        // the method name, decides the path.
        XFLoginSdk.onLogin(ActivityTool.getActivity(), new XFLoginInterface() {
            @Override
            public void OnLoginSuccess(int resultCode, String msg, String token, String userId) {
                // userId and token go onto onlineUser before loginSuccess, because loginSuccess
                // compares the saved username with onlineUser's id, and the server request reads
                // both values.
                if (resultCode == XFLoginSdk.LOGIN_SUCCESS) {
                    onlineUser.setUserId(userId);
                    onlineUser.setToken(token);
                    loginSuccess(onlineUser);
                } else if (resultCode == XFLoginSdk.LOGIN_FAILURE) {
                    loginFailed("登录失败");
                } else if (resultCode == XFLoginSdk.LOGIN_CANCEL) {
                    // A cancel only shows a toast, so the login listener hears neither success nor
                    // failure.
                    Print.showToast("取消登录");
                } else if (resultCode == XFLoginSdk.SWITCH_ACCOUNT) {
                    // sdkSwitch runs accountSwitch, which is empty here, and then notifies the
                    // listener.
                    sdkSwitch();
                }
            }
        });
    }

    @Override
    public void logout() {
        // Logs out of the SDK first; sdkLogout then clears UserData.uin and notifies the listener.
        XFLoginSdk.onLogout(ActivityTool.getActivity());
        sdkLogout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate(Activity activity, int screenOrientation) {
        Print.log("xf onCreate");
        // Landscape passes true and portrait passes false. Any other orientation skips login and
        // pay init, but tracking is still initialised.
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                XFLoginSdk.init(activity, true);
                XFPaySdk.init(activity, true);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                XFLoginSdk.init(activity, false);
                XFPaySdk.init(activity, false);
                break;
        }
        // Runs whatever the orientation, even when login and pay were not initialised.
        XFTracking.init(activity, false,false);
    }

    @Override
    public void onDestroy() {
        XFTracking.onDestroy();
        XFLoginSdk.onDestroy();
    }

    /**
     * IModule calls this after the server login succeeds, once getLoginUser has filled
     * UserData.uin, so the tracked id is the server's uin.
     */
    @Override
    public void onLoginSuccess() {
        XFTracking.onLoginSuccess(UserData.uin);
        XFTracking.onSelectServer();

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause() {
        XFTracking.onPause();
    }

    @Override
    public void onPaySuccess() {
        // The money value is truncated to an int, so 6.99 is tracked as 6.
        XFTracking.onPay(onlineUser.getOrderId(),Double.valueOf(UserData.money).intValue());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        XFTracking.onResume();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void pay(PaymentBean paymentBean) {
        // A null or empty user id means no login has succeeded yet, so pay stops with a toast and
        // calls neither paySuccess nor payFailed.
        if (TextUtils.isEmpty(onlineUser.getUserId())) {
            Toast.makeText(ActivityTool.getActivity(), "请先登录", Toast.LENGTH_LONG).show();
            return;
        }

        XFPayBean xfPayBean = new XFPayBean();
        // The amount is truncated before it becomes a string, so 12.5 is sent as "12".
        xfPayBean.setAmount(Double.valueOf(paymentBean.getAmount()).intValue() + "");
        xfPayBean.setAppname(paymentBean.getAppname());
        // UserData.orderId is also the value paySuccess later copies onto onlineUser, so the SDK
        // order and the reported order match.
        xfPayBean.setExtern(UserData.orderId);
        xfPayBean.setGoods(paymentBean.getGoodsName());
        XFPaySdk.sdkPay(ActivityTool.getActivity(), xfPayBean, new IXFPayCallback() {
            @Override
            public void OnPayComplete(int i, String message) {
                // Only code 1000 counts as success; every other code goes to payFailed.
                if (i == 1000) {
                    Toast.makeText(ActivityTool.getActivity(), "支付成功", Toast.LENGTH_LONG).show();
                    paySuccess(onlineUser);
                } else {
                    payFailed("支付失败");
                }
            }
        });
    }

    @Override
    public void reportUserInfo(UserInfoBean userInfoBean) {
        Print.log("ServerId: " + userInfoBean.getServerId() + ", ServerName: " + userInfoBean.getServerName());
        // ENTER_GAME also passes the server and role names to the login SDK; any other type is
        // only logged.
        switch (userInfoBean.getType()) {
            case ENTER_GAME:
                XFTracking.onEnterGame(userInfoBean.getServerId(), userInfoBean.getServerName(), userInfoBean.getRoleId(), userInfoBean.getRoleName(), userInfoBean.getRoleLevel());
                XFLoginSdk.onEnterGame(userInfoBean.getServerName(), userInfoBean.getRoleName());
                break;
            case CREATE_ROLE:
                XFTracking.onCreateRole(userInfoBean.getServerId(), userInfoBean.getServerName(), userInfoBean.getRoleId(), userInfoBean.getRoleName(), userInfoBean.getRoleLevel());
                break;
            case LEVEL_UP:
                XFTracking.onRoleUp(userInfoBean.getServerId(), userInfoBean.getServerName(), userInfoBean.getRoleId(), userInfoBean.getRoleName(), userInfoBean.getRoleLevel());
                break;
        }
    }

    @Override
    public void setData(String s, JSONObject jsonObject) {

    }

}
