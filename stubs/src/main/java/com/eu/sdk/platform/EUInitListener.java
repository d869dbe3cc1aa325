// Stand-in for the EU channel SDK: the callbacks of init, login, pay and the SDK's account UI.
package com.eu.sdk.platform;

import com.eu.sdk.EUOrder;
import com.eu.sdk.ProductQueryResult;
import com.eu.sdk.verify.UToken;

import java.util.List;

public interface EUInitListener {
    void onDestroy();
    void onInitResult(int code, String msg);
    void onLoginResult(int code, UToken uToken);
    void onResult(int code, String msg);
    void onPayResult(int code, String msg);
    void onSwitchAccount(UToken uToken);
    void onLogout();
    void onProductQueryResult(List<ProductQueryResult> list);
    void onSinglePayResult(int code, EUOrder order);
}
