// Stand-in for Samsung's IAP helper: a completed purchase.
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {
    private final String itemId, purchaseId, paymentId, currencyCode;
    private final Double itemPrice;

    public PurchaseVo(String itemId, String purchaseId, String paymentId, Double itemPrice, String currencyCode) {
        this.itemId = itemId;
        this.purchaseId = purchaseId;
        this.paymentId = paymentId;
        this.itemPrice = itemPrice;
        this.currencyCode = currencyCode;
    }

    public String getItemId() { return itemId; }
    public String getPurchaseId() { return purchaseId; }
    public String getPaymentId() { return paymentId; }
    public Double getItemPrice() { return itemPrice; }
    public String getCurrencyCode() { return currencyCode; }

    /**
     * Gives only three ids, while Samsung's returns the whole purchase JSON it was built from.
     */
    public String getJsonString() {
        return "{\"mItemId\":\"" + itemId + "\",\"mPurchaseId\":\"" + purchaseId + "\",\"mPaymentId\":\"" + paymentId + "\"}";
    }
}
