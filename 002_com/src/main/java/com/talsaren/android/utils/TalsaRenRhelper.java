/*
 * Looks up the app's resources by name and type at run time through Resources.getIdentifier, so a
 * missing name yields id 0 instead of an error.
 */
package com.talsaren.android.utils;

import android.content.Context;

/**
 * Resources of the app by name.
 */
public class TalsaRenRhelper {
	private static int id(Context context, String name, String type) {
		// The type "id" with the name "lemonfastlogin" gives the same value as the app package's
		// R.id.lemonfastlogin, or 0 when no such resource exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutResIDByName(Context context, String name) {
		return id(context, name, "layout");
	}

	public static int getIdResIDByName(Context context, String name) {
		return id(context, name, "id");
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return id(context, name, "drawable");
	}

	public static int getRawResIDByName(Context context, String name) {
		return id(context, name, "raw");
	}

	public static int getAnimResIDByName(Context context, String name) {
		return id(context, name, "anim");
	}

	/**
	 * @return the style id, for a dialog's theme
	 */
	public static int getStyleableResIDByName(Context context, String name) {
		return id(context, name, "style");
	}

	/**
	 * @return the colour value itself
	 */
	public static int getColorResIDByName(Context context, String name) {
		// A missing colour name makes the id 0, and getColor then throws
		// Resources.NotFoundException.
		return context.getResources().getColor(id(context, name, "color"));
	}
}
