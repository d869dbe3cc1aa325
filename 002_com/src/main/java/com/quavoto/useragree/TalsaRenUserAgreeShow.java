package com.quavoto.useragree;

/**
 * Whether the terms are shown after a user's first login.
 */
public class TalsaRenUserAgreeShow {
	public static boolean useragree_showin_loginafter = true;
}
