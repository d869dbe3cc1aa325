// Stand-in for the XianFeng login SDK: its login result callback.
package com.xf.login;

public interface XFLoginInterface {
    void OnLoginSuccess(int resultCode, String msg, String token, String userId);
}
