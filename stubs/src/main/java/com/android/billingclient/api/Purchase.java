// Stand-in for Google Play Billing: a completed purchase.
package com.android.billingclient.api;

public class Purchase {
    private final String orderId, purchaseToken, sku;

    Purchase(String orderId, String purchaseToken, String sku) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.sku = sku;
    }

    public String getOrderId() { return orderId; }
    public String getPurchaseToken() { return purchaseToken; }
    public String getSku() { return sku; }

    /**
     * Builds its JSON from the three fields without escaping them, where Play Billing returns the
     * store's original JSON.
     */
    public String getOriginalJson() {
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + purchaseToken + "\"}";
    }
}
