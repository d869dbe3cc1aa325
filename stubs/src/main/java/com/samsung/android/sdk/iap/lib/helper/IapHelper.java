// Stand-in for Samsung's IAP helper (billing): a payment answers unpaid (error 1) unless a test
// sets paid; consumed purchases are recorded.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.List;

public class IapHelper {
    private static IapHelper instance;
    static boolean paid;
    public final List<String> consumed = new ArrayList<>();
    private int purchases;

    public static synchronized IapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IapHelper();
        }
        return instance;
    }

    /** For tests only: the player pays. */
    public static void setPaidForTests(boolean isPaid) {
        paid = isPaid;
    }

    public void setOperationMode(HelperDefine.OperationMode mode) {
    }

    public void startPayment(String itemId, String passThroughParam, boolean showSuccessDialog, OnPaymentListener listener) {
        if (!paid) {
            listener.onPayment(new ErrorVo(1, "unpaid"), null);
            return;
        }
        purchases++;
        listener.onPayment(new ErrorVo(0, ""), new PurchaseVo(itemId, "SP" + purchases, "SPAY" + purchases, 35.0, "THB"));
    }

    public void consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        consumed.add(purchaseIds);
        ArrayList<ConsumeVo> list = new ArrayList<>();
        list.add(new ConsumeVo(purchaseIds));
        listener.onConsumePurchasedItems(new ErrorVo(0, ""), list);
    }
}
