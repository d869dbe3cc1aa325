/*
 * Finds a string resource id by name in the context's own package; 0 means no match.
 */
package com.pelnolio.utils.tools;

import android.content.Context;

/**
 * Resource ids by name.
 */
public class ResIdUtil {
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
