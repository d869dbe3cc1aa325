/*
 * Endpoint strings for token login, login and payment, each HOST plus a path, so changing HOST
 * moves all three.
 */
package com.pelnolio.define;

/**
 * Addresses of the mix SDK's server.
 */
public class GlobalDefine {
	public static final String HOST = "https://mix.service.example";
	public static final String TOKEN_LOGIN = HOST + "/user/tokenLogin";
	public static final String LOGIN = HOST + "/user/login";
	public static final String PAY = HOST + "/pay/order";
}
