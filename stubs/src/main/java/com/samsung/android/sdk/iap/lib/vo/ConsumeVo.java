// Stand-in for Samsung's IAP helper: a consumed purchase.
package com.samsung.android.sdk.iap.lib.vo;

public class ConsumeVo {
    public final String purchaseId;

    public ConsumeVo(String purchaseId) {
        this.purchaseId = purchaseId;
    }
}
