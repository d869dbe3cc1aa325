// Stand-in for Samsung's IAP helper (billing): sells the items that a run sets on it, each at its
// own price and currency; an item it does not have fails (error -1). A payment answers unpaid
// (error 1) unless a test sets paid. A bought item stays owned, and can't be bought again
// (error 2), until it is consumed.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IapHelper {
    private static IapHelper instance;
    static boolean paid;
    /** The store's items: item id -> its price, and its currency code. */
    private static final Map<String, Double> prices = new HashMap<>();
    private static final Map<String, String> currencies = new HashMap<>();
    private int purchases;
    /** Owned items: purchase id -> item id, until consumed. */
    private final Map<String, String> owned = new HashMap<>();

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

    /** The store sells itemId at price in currencyCode. */
    public static void setItem(String itemId, double price, String currencyCode) {
        prices.put(itemId, price);
        currencies.put(itemId, currencyCode);
    }

    public void setOperationMode(HelperDefine.OperationMode mode) {
    }

    public void startPayment(String itemId, String passThroughParam, boolean showSuccessDialog, OnPaymentListener listener) {
        if (!prices.containsKey(itemId)) {
            listener.onPayment(new ErrorVo(-1, "no item " + itemId), null);
            return;
        }
        if (!paid) {
            listener.onPayment(new ErrorVo(1, "unpaid"), null);
            return;
        }
        if (owned.containsValue(itemId)) {
            listener.onPayment(new ErrorVo(2, "item already owned"), null);
            return;
        }
        purchases++;
        owned.put("SP" + purchases, itemId);
        listener.onPayment(new ErrorVo(0, ""), new PurchaseVo(itemId, "SP" + purchases, "SPAY" + purchases,
                prices.get(itemId), currencies.get(itemId)));
    }

    public void consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        owned.remove(purchaseIds);
        ArrayList<ConsumeVo> list = new ArrayList<>();
        list.add(new ConsumeVo());
        listener.onConsumePurchasedItems(new ErrorVo(0, ""), list);
    }
}
