/*
 * Holds the SDK version string as one public constant.
 */
package com.talsaren.android.sdkinfo;

public class TalsaRenVersion {
	public static final String SDK_VERSION = "Android3.1.3";//SDK版本控制
}
