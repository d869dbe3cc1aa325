// Stand-in for the EU channel SDK. Init succeeds (1). Login signs in the account that a run sets
// as the device's account (4), or fails (5) with none. Billing answers unpaid (11) unless a test
// sets paid (10). logoutFromSdk() and switchAccountFromSdk() are the SDK's own account buttons.
package com.eu.sdk.platform;

import android.app.Activity;

import com.eu.sdk.PayParams;
import com.eu.sdk.UserExtraData;
import com.eu.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EUPlatform {
    private static EUPlatform instance;

    public String deviceAccount;
    public final List<UserExtraData> submitted = new ArrayList<>();
    public final List<PayParams> payments = new ArrayList<>();
    boolean paid;
    private EUInitListener listener;

    public static synchronized EUPlatform getInstance() {
        if (instance == null) {
            instance = new EUPlatform();
        }
        return instance;
    }

    /** For tests only: the player pays. */
    public void setPaidForTests(boolean isPaid) {
        paid = isPaid;
    }

    public void init(Activity activity, EUInitListener initListener) {
        listener = initListener;
        listener.onInitResult(1, "init success");
    }

    public void login(Activity activity) {
        if (deviceAccount == null) {
            listener.onLoginResult(5, null);
        } else {
            listener.onLoginResult(4, new UToken(deviceAccount, UUID.randomUUID().toString().replace("-", "")));
        }
    }

    public void pay(Activity activity, PayParams params) {
        payments.add(params);
        System.out.println("EU pay " + params.getExtension() + " " + params.getPrice());
        listener.onPayResult(paid ? 10 : 11, paid ? "paid" : "unpaid");
    }

    public void submitExtraData(UserExtraData data) {
        submitted.add(data);
        System.out.println("EU submitExtraData type " + data.getDataType() + " " + data.getRoleName());
    }

    public void exitSDK(EUExitListener exitListener) {
        exitListener.onGameExit();
    }

    public void logoutFromSdk() {
        listener.onLogout();
    }

    public void switchAccountFromSdk() {
        listener.onSwitchAccount(null);
    }
}
