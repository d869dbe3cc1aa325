// Stand-in for the union SDK that loads PlatformSDK: it keeps the activity callback that the
// channel registers (the host's activity forwards its lifecycle to it) and hands each union
// callback to the receiver that the host sets, printing it.
package com.bh.sdk.Interface;

import com.bh.sdk.ActivityCallbackAdapter;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.apache.http.NameValuePair;

public class LTUnionSDK {
    private static LTUnionSDK instance;
    public ActivityCallbackAdapter activityCallback;
    private Consumer<String> receiver = s -> {};

    public static synchronized LTUnionSDK getInstance() {
        if (instance == null) {
            instance = new LTUnionSDK();
        }
        return instance;
    }

    public void setReceiver(Consumer<String> callbackReceiver) {
        receiver = callbackReceiver;
    }

    private void tell(String callback) {
        System.out.println("union <- " + callback);
        receiver.accept(callback);
    }

    public void LTsetActivityCallback(ActivityCallbackAdapter adapter) {
        activityCallback = adapter;
    }

    public void LTUnionSDKInitCallBack(int code, String msg) {
        tell("init " + code);
    }

    public void LTUnionSDKLoginCallBack(int code, String msg, ArrayList<NameValuePair> params) {
        tell("login " + code + " " + params);
    }

    public void LTUnionSDKPayCallBack(int code, String msg) {
        tell("pay " + code);
    }

    public void LTUnionSDKLogoutCallBack(int code, String msg) {
        tell("logout " + code);
    }
}
