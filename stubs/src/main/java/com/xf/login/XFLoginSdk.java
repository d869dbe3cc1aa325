// Stand-in for the XianFeng login SDK. It signs in the account that a run sets as the device's
// account; with none set the player cancels, and on an activity it was not initialised
// with the login fails. The SDK's own
// switch-account button is switchAccount().
package com.xf.login;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XFLoginSdk {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAILURE = 1;
    public static final int LOGIN_CANCEL = 2;
    public static final int SWITCH_ACCOUNT = 3;

    public static String deviceAccount;
    public static final List<String> calls = new ArrayList<>();
    private static Activity initialised;
    private static XFLoginInterface lastListener;

    public static void init(Activity activity, boolean landscape) {
        initialised = activity;
        calls.add("init " + landscape);
    }

    public static void onLogin(Activity activity, XFLoginInterface listener) {
        lastListener = listener;
        if (initialised != activity) {
            listener.OnLoginSuccess(LOGIN_FAILURE, "not initialised", null, null);
        } else if (deviceAccount == null) {
            listener.OnLoginSuccess(LOGIN_CANCEL, "cancelled", null, null);
        } else {
            listener.OnLoginSuccess(LOGIN_SUCCESS, "ok", UUID.randomUUID().toString().replace("-", ""), deviceAccount);
        }
    }

    /** The player pressed the SDK's switch-account button. */
    public static void switchAccount() {
        lastListener.OnLoginSuccess(SWITCH_ACCOUNT, "switch", null, null);
    }

    public static void onLogout(Activity activity) {
        calls.add("logout");
    }

    public static void onDestroy() {
        calls.add("destroy");
    }

    public static void onEnterGame(String serverName, String roleName) {
        calls.add("enterGame " + serverName + " " + roleName);
    }
}
