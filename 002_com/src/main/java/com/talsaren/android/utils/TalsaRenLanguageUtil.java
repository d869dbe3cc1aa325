/*
 * Holds two fixed tables of notice texts keyed by language and picks a text by a 1-based index.
 * init must run before getString, or no table is found and the lookup throws NullPointerException.
 */
package com.talsaren.android.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's 14 notice texts, in Thai for "th" and in English otherwise.
 */
public class TalsaRenLanguageUtil {
	private static final Map<String, String[]> TEXTS = new HashMap<>();

	public static void init() {
		TEXTS.put("en", new String[]{"Close the purchase page?", "Okay", "Cancel", "Close the page?", "Notice",
				"Get product data failed, try again later!", "Sharing success!", "Exit", "Whether to exit?", "YES",
				"NO", "Sharing failed!", "other account login", "Whether to delete?"});
		TEXTS.put("th", new String[]{"ปิดหน้าการซื้อหรือไม่?", "ตกลง", "ยกเลิก", "ปิดหน้านี้หรือไม่?", "ประกาศ",
				"ดึงข้อมูลสินค้าไม่สำเร็จ โปรดลองอีกครั้งภายหลัง!", "แชร์สำเร็จ!", "ออก", "ต้องการออกหรือไม่?", "ใช่",
				"ไม่", "แชร์ไม่สำเร็จ!", "เข้าสู่ระบบด้วยบัญชีอื่น", "ต้องการลบหรือไม่?"});
	}

	/**
	 * @param number 1 to 14
	 */
	public static String getString(Context context, String lang, int number) {
		// Any lang other than "th", in any letter case and including null, falls back to the
		// English table.
		String[] texts = TEXTS.get("th".equalsIgnoreCase(lang) ? "th" : "en");
		// Number 1 gives index 0, and 0 or 15 throws ArrayIndexOutOfBoundsException, so both
		// tables must keep the same order and length.
		return texts[number - 1];
	}
}
