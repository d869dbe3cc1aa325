// Stand-in for Google Play Billing: a client connects first (its answers come on the main thread);
// a purchase flow on a client that is not connected fails, one for an item that is owned and not
// yet consumed answers that the item is already owned, and otherwise the player cancels (unpaid)
// unless a test sets paid. What is bought stays owned until it is consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BillingClient {
    public static class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    static boolean paid;
    private static int purchases;
    /** The player's items that are owned and not consumed: purchase token -> sku. */
    private static final Map<String, String> owned = new HashMap<>();
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the player pays. */
    public static void setPaidForTests(boolean isPaid) {
        paid = isPaid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> {
            connected = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result;
        Purchase purchase = null;
        if (!connected) {
            result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        } else if (owned.containsValue(params.sku)) {
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned");
        } else if (!paid) {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid");
        } else {
            purchases++;
            purchase = new Purchase("GPA." + purchases, "token" + purchases, params.sku);
            owned.put(purchase.getPurchaseToken(), params.sku);
            result = new BillingResult(BillingResponseCode.OK, "");
        }
        listener.onPurchasesUpdated(result, purchase == null ? null : Collections.singletonList(purchase));
        return result;
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        main.post(() -> {
            boolean wasOwned = owned.remove(params.purchaseToken) != null;
            consumeListener.onConsumeResponse(new BillingResult(wasOwned ? BillingResponseCode.OK
                    : BillingResponseCode.ITEM_NOT_OWNED, ""), params.purchaseToken);
        });
    }
}
