// Stand-in for the XianFeng H5 pay SDK: its payment result callback (1000 = paid).
package com.xf.h5pay;

public interface IXFPayCallback {
    void OnPayComplete(int code, String message);
}
