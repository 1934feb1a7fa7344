/*
 * Looks up element-package strings by key in a resource bundle that is loaded once, when the class
 * is first initialized.
 */
package com.bravavex.jpdf.element;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * String resources for element package.
 */
final class ResourceStrings {
	private static final String bundleName = "".intern();
	private static final ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
	
	/**
	 * Private so the class is used only through its static method.
	 */
	private ResourceStrings() {
	}
	
	public static String get(String key) {
		try {
			return bundle.getString(key);
		} catch(MissingResourceException mre) {}
		// A missing key comes back marked rather than thrown, so "title" yields "!title!".
		return new StringBuffer().append('!').append(key).append('!').toString();
	}
}
