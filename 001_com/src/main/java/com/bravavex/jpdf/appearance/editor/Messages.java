package com.bravavex.jpdf.appearance.editor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p> A utility class that provides resolved Strings from resource files given their key. </p>
 */
final class Messages
{
	private static final String bundleName = decode("".toCharArray());
	private static final ResourceBundle bundle = ResourceBundle.getBundle(bundleName);

	private Messages()
	{
		// Prevent instantiation.
	}

	/**
	 * Resolve the specified key into a String for the current locale.
	 * 
	 * @param key
	 *            Non null key to look-up.
	 * @return Non null resolved String.
	 */
	public static String getString(final String key)
	{
		try
		{
			return bundle.getString(key);
		}
		catch (final MissingResourceException e)
		{
			return '!' + key + '!';
		}
	}

	public static String get(final String key)
	{
		return getString(key);
	}

	/** Decodes chars masked with a repeating five-value XOR key. */
	private static String decode(final char[] key) {
		char[] r = key;
		for (int i = 0, n = r.length; i < n; i++) {
			r[i] = (char) (r[i] ^ ((i %5==0)?('M'):(i %5==1)?('0'):(i %5==2)?('\u0015'):(i %5 ==3)?('M'):('E')));
		}
		return new String(r).intern();
	}
}
