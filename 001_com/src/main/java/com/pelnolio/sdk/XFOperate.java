/*
 * Sends each game and Android lifecycle call to every module in ModuleManager's list, in list
 * order, so one call can drive several channel modules. onCreate records the activity in
 * ActivityTool and saves the orientation, then initModules builds the list and creates each
 * module. pay differs from the plain loops: it first posts to the server for an order id, then
 * hands the bean with that id to the modules on the UI thread. The download dialogs offer an
 * update and fall back to initModules when the player chooses to continue.
 */
package com.pelnolio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.pelnolio.define.GlobalDefine;
import com.pelnolio.define.UserData;
import com.pelnolio.define.bean.PaymentBean;
import com.pelnolio.define.bean.UserInfoBean;
import com.pelnolio.dialog.DownloadProcessDialog;
import com.pelnolio.dialog.DownloadTipDialog;
import com.pelnolio.interfaces.XFDataInterface;
import com.pelnolio.interfaces.XFExitListener;
import com.pelnolio.interfaces.XFInterface;
import com.pelnolio.interfaces.XFListener;
import com.pelnolio.module.IModule;
import com.pelnolio.module.ModuleManager;
import com.pelnolio.utils.http.HttpReq;
import com.pelnolio.utils.http.RespCallBack;
import com.pelnolio.utils.platform.ActivityTool;
import com.pelnolio.utils.platform.PlatformParam;
import com.pelnolio.utils.tools.Print;
import com.pelnolio.utils.tools.ResIdUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 执行各项任务
 * Forwards every call to each module from ModuleManager, in list order.
 */

public class XFOperate implements XFInterface, XFDataInterface {

    /**
     * Saved in onCreate so that initModules, also reached from the download dialog, hands the same
     * orientation to each module.
     */
    private int screenOrientation;

    /**
     * 初始化sdk模块
     */
    private void initModules(Activity activity) {
        // The list is rebuilt before the loop, so every module in it receives onCreate with the
        // saved orientation.
        ModuleManager.getInstance().initModules();
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onCreate(activity, screenOrientation);
        }
    }

    private void showDownloadPage(Activity activity, final String url) {
        // The file name is the text after the last slash, e.g. "a/b/game.apk" gives "game.apk".
        // With no slash, lastIndexOf is -1 and the whole url is used.
        final String name = url.substring(url.lastIndexOf("/") + 1);
        new DownloadProcessDialog(activity).builder(url, name, activity.getResources().getConfiguration().orientation).show();
    }


    /**
     * 下载弹窗提示
     *
     * @param activity
     */
    private void showDownloadTip(final Activity activity, boolean isForce, final String url) {

        // Uses the activity's current orientation rather than the saved screenOrientation. isForce
        // picks one of the two messages and is also passed to the builder.
        new DownloadTipDialog(activity)
                .builder(activity.getResources().getConfiguration().orientation, isForce)
                .setTitle(activity.getString(ResIdUtil.getStringId(activity, "pelnolio_download_dialog_yxgx")))
                .setMessage(isForce ? activity.getString(ResIdUtil.getStringId(activity, "pelnolio_download_dialog_message1")) : activity.getString(ResIdUtil.getStringId(activity, "pelnolio_download_dialog_message2")))
                .setPositiveButton(activity.getString(ResIdUtil.getStringId(activity, "pelnolio_download_confirm")), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm opens the download progress dialog for the same url.
                        showDownloadPage(activity, url);
                    }
                })
                .setNegativeButton(activity.getString(ResIdUtil.getStringId(activity, "pelnolio_download_dialog_continue")), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Continue starts the modules just as onCreate would.
                        initModules(activity);
                    }
                })
                .show();
    }

    @Override
    public void exit(XFExitListener exitListener) {

        // Each module gets the same listener, so with several modules it may be called once per
        // module; Yxm calls it with true.
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.exit(exitListener);
        }
    }

    @Override
    public void login() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.login();
        }

    }

    @Override
    public void logout() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.logout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Activity activity, int screenOrientation) {

        // The activity is stored before modules start, because modules such as Yxm read it through
        // ActivityTool.getActivity in login and pay.
        ActivityTool.setActivity(activity);
        this.screenOrientation = screenOrientation;

        initModules(activity);
    }

    @Override
    public void onDestroy() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onDestroy();
        }
    }

    @Override
    public void onLoginSuccess() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onLoginSuccess();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onPause();
        }
    }

    @Override
    public void onPaySuccess() {
        // Yxm's onPaySuccess reads UserData.money, which pay sets once the server answers.
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onPaySuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onRestart();
        }
    }

    @Override
    public void onResume() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onResume();
        }
    }

    @Override
    public void onStart() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onStart();
        }
    }

    @Override
    public void onStop() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onStop();
        }
    }

    @Override
    public void pay(final PaymentBean paymentBean) {
        /**
         * 每次支付都从服务器获取一个订单号.
         */
        int appid = PlatformParam.getMetaDataInt("APPID");
        // APPID, PACKAGEID and SDKID come from manifest meta-data and become path segments, e.g.
        // 1, 2 and 3 give GlobalDefine.PAY + "/1/2/3?".
        int packageid = PlatformParam.getMetaDataInt("PACKAGEID");
        int sdkid = PlatformParam.getMetaDataInt("SDKID");

        // Fields are joined as key=value pairs with their raw values. The amount sent here is
        // getAmount, not the yuan amount that Yxm uses.
        String param = "deviceId="+PlatformParam.getDeviceId()
                + "&uid="+ UserData.uid
                + "&money="+paymentBean.getAmount()
                +"&cpExt="+paymentBean.getExtn()
                +"&serverName="+paymentBean.getServerName()
                +"&roleName="+paymentBean.getRoleName();
        HttpReq.sendPost(GlobalDefine.PAY + "/" + appid + "/" + packageid + "/" +  sdkid + "?", param, new RespCallBack() {
            @Override
            public void execute(String respBody) {
                Print.log("resp:"+respBody);
                try {
                    JSONObject jsonObject = new JSONObject(respBody);
                    // optString yields an empty string when orderId is missing, and the check
                    // below treats that like null.
                    UserData.orderId = jsonObject.optString("orderId");

                    // money and the bean's order id are set before the empty check, so they change
                    // even when no order follows.
                    UserData.money = paymentBean.getAmount();
                    paymentBean.setOrderId(UserData.orderId);
                    // Without an order id this returns with no module call and no failure report.
                    if(UserData.orderId == null || UserData.orderId.equals(""))
                        return;
                    // Module payment runs on the UI thread, where Yxm shows toasts and starts the
                    // platform payment.
                    ActivityTool.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (IModule module : ModuleManager.getInstance().getModuleList()) {
                                module.pay(paymentBean);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // A response body that is not valid JSON is reported to each module as a
                    // connection failure.
                    ActivityTool.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (IModule module : ModuleManager.getInstance().getModuleList()) {
                                module.payFailed("服务器连接失败");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void reportUserInfo(UserInfoBean userInfoBean) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            // Each module decides for itself which report types it acts on.
            module.reportUserInfo(userInfoBean);
        }
    }

    @Override
    public void setData(String type, JSONObject data) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.setData(type, data);
        }
    }

    public void setLoginListener(XFListener loginListener) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.setLoginListener(loginListener);
        }
    }
}
