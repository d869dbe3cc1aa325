// Stand-in for Samsung's IAP helper: a consumed purchase.
package com.samsung.android.sdk.iap.lib.vo;

public class ConsumeVo {
}
