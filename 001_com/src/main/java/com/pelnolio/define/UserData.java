package com.pelnolio.define;

/**
 * The mix server's answers: the account of the last login and the last order.
 */
public class UserData {
	public static int uid;
	public static int sdkId;
	public static String uin;
	public static String token;
	public static String extn;
	public static String orderId;
	public static String money;
}
