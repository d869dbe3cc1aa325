package com.pelnolio.utils.tools;

/**
 * Creates objects by class name.
 */
public class ReflectTool {

	/**
	 * @return a new className built with its String constructor, or null when that fails
	 */
	public static Object regInstance(String className, String arg) {
		try {
			return Class.forName(className).getConstructor(String.class).newInstance(arg);
		} catch (Exception e) {
			Print.log("no instance of " + className + ": " + e);
			return null;
		}
	}
}
