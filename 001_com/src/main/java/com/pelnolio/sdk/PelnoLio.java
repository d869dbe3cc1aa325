/*
 * Gives the game one shared object that holds the online user, an OppoData instance and an
 * XFOperate. It sends each game and lifecycle call straight to that XFOperate without adding any
 * logic. onCreate has to come first, because XFOperate uses it to record the activity and start
 * the modules that all later calls reach.
 */
package com.pelnolio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelnolio.define.OnlineUser;
import com.pelnolio.define.OppoData;
import com.pelnolio.define.bean.PaymentBean;
import com.pelnolio.define.bean.UserInfoBean;
import com.pelnolio.interfaces.XFExitListener;
import com.pelnolio.interfaces.XFInterface;
import com.pelnolio.interfaces.XFListener;

import org.json.JSONObject;

/**
 * @description SDK开放对象
 * Public entry point. Every call is forwarded to the single XFOperate below, which passes it
 * on to all modules.
 */
public class PelnoLio implements XFInterface {

    //单例模式
    private static PelnoLio mPelnoLio = null;
    /**
     * Created once per PelnoLio and handed out by getOnlineUser; nothing in this class replaces
     * it.
     */
    private OnlineUser onlineUser;
    private XFOperate xfOperate;
    private OppoData oppoData;

    /**
     * Builds the shared instance on the first call. It is synchronized so that two threads cannot
     * both create one.
     */
    public static synchronized PelnoLio getInstance(){
        if(null == mPelnoLio){
            mPelnoLio = new PelnoLio();
        }
        return mPelnoLio;
    }

    /*构造函数*/
    public PelnoLio(){
        // The constructor is public, so an instance made with new gets its own user, data and
        // XFOperate, apart from the getInstance one.
        onlineUser = new OnlineUser();
        xfOperate = new XFOperate();
        oppoData = new OppoData();
    }

    @Override
    public void exit(XFExitListener exitListener) {

        // Every module receives the same listener.
        xfOperate.exit(exitListener);
    }

    public OnlineUser getOnlineUser() {
        return onlineUser;
    }

    public OppoData getOppoData(){return oppoData;}

    public XFOperate getXFOperate() { return xfOperate; }

    @Override
    public void login() {

        xfOperate.login();
    }

    @Override
    public void logout() {

        xfOperate.logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        xfOperate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        xfOperate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Activity activity, int screenOrientation) {

        // Must run before the other calls, since XFOperate stores the activity and starts the
        // modules here.
        xfOperate.onCreate(activity, screenOrientation);
    }

    @Override
    public void onDestroy() {

        xfOperate.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        xfOperate.onNewIntent(intent);
    }

    @Override
    public void onPause() {

        xfOperate.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        xfOperate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {

        xfOperate.onRestart();
    }

    @Override
    public void onResume() {

        xfOperate.onResume();
    }

    @Override
    public void onStart() {

        xfOperate.onStart();
    }

    @Override
    public void onStop() {

        xfOperate.onStop();
    }

    @Override
    public void pay(PaymentBean paymentBean) {
        // Payment goes through XFOperate's server order request before any module sees it.
        xfOperate.pay(paymentBean);
    }

    @Override
    public void reportUserInfo(UserInfoBean userInfoBean) {
        xfOperate.reportUserInfo(userInfoBean);
    }

    @Override
    public void setData(String type, JSONObject data) {
        xfOperate.setData(type, data);
    }

    public void setLoginListener(XFListener loginListener) {
        // The listener reaches only the modules in ModuleManager's list at the time of this call.
        xfOperate.setLoginListener(loginListener);
    }
}
