/*
 * Drawable ids for the float ball are looked up by name through TalsaRenRhelper. They are kept in
 * static fields shared by the whole app, and every field stays 0 until addRescourceByLanguage
 * runs.
 */
package com.renvonix;

import android.content.Context;

import com.talsaren.android.utils.TalsaRenRhelper;

/**
 * The float ball's pictures.
 */
public class TalsaRenRescourceManage {
	public static int defaultResource;
	public static int focusLeftResource;
	public static int focusRightResource;
	public static int leftMenuResource;
	public static int rightMenuResource;
	public static int userCenterResource;
	public static int customServiceAskQuestionResource;
	public static int customServiceFaceBook;
	public static int forumResource;

	/**
	 * Must run before any field is read. The names looked up are the same for every language, and
	 * calling it again just repeats the same lookups.
	 */
	public static void addRescourceByLanguage(Context context) {
		defaultResource = TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_float_default");
		focusLeftResource = TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_float_focus_left");
		focusRightResource = TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_float_focus_right");
		leftMenuResource = TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_float_menu_left");
		rightMenuResource = TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_float_menu_right");
		userCenterResource = TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_float_user_center");
		customServiceAskQuestionResource = TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_float_ask_question");
		customServiceFaceBook = TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_float_facebook");
		forumResource = TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_float_forum");
	}
}
