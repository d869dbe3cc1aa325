// Stand-in for the XianFeng tracking SDK: it records and prints what it was given.
package com.xf.track;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class XFTracking {
    public static final List<String> events = new ArrayList<>();

    private static void record(String event) {
        events.add(event);
        System.out.println("XFTracking " + event);
    }

    public static void init(Activity activity, boolean debug, boolean landscape) { record("init"); }
    public static void onRegister() { record("register"); }
    public static void onLogin() { record("login"); }
    public static void onLoginSuccess(String uin) { record("loginSuccess " + uin); }
    public static void onSelectServer() { record("selectServer"); }
    public static void onPause() { record("pause"); }
    public static void onResume() { record("resume"); }
    public static void onDestroy() { record("destroy"); }
    public static void onPay(String orderId, int money) { record("pay " + orderId + " " + money); }

    public static void onEnterGame(String sid, String sname, String roleId, String roleName, String level) {
        record("enterGame " + sid + " " + roleName + " " + level);
    }

    public static void onCreateRole(String sid, String sname, String roleId, String roleName, String level) {
        record("createRole " + sid + " " + roleName + " " + level);
    }

    public static void onRoleUp(String sid, String sname, String roleId, String roleName, String level) {
        record("roleUp " + sid + " " + roleName + " " + level);
    }
}
