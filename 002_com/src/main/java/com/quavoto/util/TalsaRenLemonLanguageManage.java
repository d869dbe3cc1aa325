/*
 * Each text here goes through text(), which reads TalsaRen.USER_LANG at call time, so a language
 * change applies to any text fetched afterwards. The button methods set the text on the given
 * button. The other methods return the string for the caller to show.
 */
package com.quavoto.util;

import android.content.Context;
import android.widget.Button;

import com.talsaren.android.TalsaRen;

/**
 * The login center's button texts and prompts in the user's language: Thai for "th", English
 * otherwise.
 */
public class TalsaRenLemonLanguageManage {

	/**
	 * The check ignores case, so "TH" also gives Thai. A null language gives English, because
	 * equalsIgnoreCase(null) is false.
	 */
	private static String text(String thai, String english) {
		return "th".equalsIgnoreCase(TalsaRen.USER_LANG) ? thai : english;
	}

	public static void TalsaRenLanguageManageFastLogin(Context context, Button button) {
		button.setText(text("เข้าเกมด่วน", "Quick login"));
	}

	public static void TalsaRenLanguageManageLogin(Context context, Button button) {
		button.setText(text("เข้าสู่ระบบ", "Login"));
	}

	public static void TalsaRenLanguageManageRegist(Context context, Button button) {
		button.setText(text("สมัครสมาชิก", "Register"));
	}

	public static void TalsaRenLanguageManageSubmit(Context context, Button button) {
		button.setText(text("ยืนยัน", "Submit"));
	}

	public static void TalsaRenLanguageManageBindAccount(Context context, Button button) {
		button.setText(text("ผูกบัญชี", "Bind account"));
	}

	/**
	 * Prompts for the email, password and repeated-password inputs.
	 */
	public static String TalsaRenLanguageManageInputName(Context context) {
		return text("กรุณากรอกอีเมล", "Please enter your email");
	}

	public static String TalsaRenLanguageManageInputPwd(Context context) {
		return text("กรุณากรอกรหัสผ่าน", "Please enter your password");
	}

	public static String TalsaRenLanguageManageInputRePwd(Context context) {
		return text("กรุณายืนยันรหัสผ่าน", "Please confirm your password");
	}

	/**
	 * Texts for the login form's checks: an empty account or password, an account that is not an
	 * email, and passwords that differ.
	 */
	public static String TalsaRenLanguageManageAccountIsNull(Context context) {
		return text("บัญชีหรือรหัสผ่านว่างเปล่า", "Account or password is empty");
	}

	public static String TalsaRenLanguageManageAccountIsNotEmail(Context context) {
		return text("บัญชีต้องเป็นอีเมล", "The account must be an email");
	}

	public static String TalsaRenLanguageManageAccountPwdIsNotSame(Context context) {
		return text("รหัสผ่านไม่ตรงกัน", "The passwords differ");
	}

	public static String TalsaRenLanguageOtherAccountLogin(Context context) {
		// Not chosen by language here. The text is whatever TalsaRen.NOTICE_LANGUAGE_13 holds when
		// called.
		return TalsaRen.NOTICE_LANGUAGE_13;
	}

	public static String TalsaRenLanguageManageFloatUserCenter(Context context) {
		return text("ศูนย์ผู้ใช้", "User center");
	}

	public static String TalsaRenLanguageManageFloatAskQuestion(Context context) {
		return text("ถามคำถาม", "Ask a question");
	}

	public static String TalsaRenLanguageManageFloatFaceBook(Context context) {
		// The same text in both languages.
		return "Facebook";
	}

	public static String TalsaRenLanguageManageFloatHome(Context context) {
		return text("หน้าแรก", "Home");
	}

	public static String TalsaRenLanguageManageHaveNoSDcard(Context context) {
		return text("ไม่พบที่เก็บข้อมูล", "No storage found");
	}
}
