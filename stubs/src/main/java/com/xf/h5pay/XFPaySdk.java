// Stand-in for the XianFeng H5 pay SDK (billing): it answers unpaid (1001) unless a test sets
// paid; before init it answers 1002.
package com.xf.h5pay;

import android.app.Activity;

import com.xf.h5pay.bean.XFPayBean;

import java.util.ArrayList;
import java.util.List;

public class XFPaySdk {
    public static final List<XFPayBean> orders = new ArrayList<>();
    static boolean paid;
    private static Activity initialised;

    /** For tests only: the player pays. */
    public static void setPaidForTests(boolean isPaid) {
        paid = isPaid;
    }

    public static void init(Activity activity, boolean landscape) {
        initialised = activity;
    }

    public static void sdkPay(Activity activity, XFPayBean bean, IXFPayCallback callback) {
        orders.add(bean);
        if (initialised != activity) {
            callback.OnPayComplete(1002, "not initialised");
        } else {
            callback.OnPayComplete(paid ? 1000 : 1001, paid ? "paid" : "unpaid");
        }
    }
}
