/*
 * Holds one ResourceBundle, loaded in the static initializer from a name assembled from a char
 * array. getMessage returns '!' + key + '!' for an absent key instead of throwing, so a missing
 * text shows up in the UI.
 */
package com.bravavex.jpdf.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages {

	private static final String bundleName;

	private static final ResourceBundle bundle;

	static {
		// decode the XOR-obfuscated bundle name
		char[] chars = "".toCharArray();
		for (int i = 0, max = chars.length; max > i; i++) {
			chars[i] ^= (i % 5 == 0) ? 7 : (i % 5 == 1) ? 15 : (i % 5 == 2) ? 57 : (i % 5 == 3) ? 122 : 72;
		}
		bundleName = new String(chars).intern();
		// load the resource bundle
		bundle = ResourceBundle.getBundle(bundleName);
	}

	public static String getMessage(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	private Messages() {
	}
}
