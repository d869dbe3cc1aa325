/*
 * Null and zero-length strings count as empty; whitespace counts as content.
 */
package com.pelnolio.utils.tools;

/**
 * String checks.
 */
public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
