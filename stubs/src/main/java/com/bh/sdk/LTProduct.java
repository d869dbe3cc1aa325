// Stand-in for the union SDK: the game's order.
package com.bh.sdk;

public class LTProduct {
    private final String orderId, productId;

    public LTProduct(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }

    public String getOrderId() { return orderId; }
    public String getProductId() { return productId; }
}
