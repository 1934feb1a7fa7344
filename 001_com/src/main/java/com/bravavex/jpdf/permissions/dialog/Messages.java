package com.bravavex.jpdf.permissions.dialog;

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

	/** Alias of {@link #getString(String)}. */
	public static String getMessage(final String key)
	{
		return getString(key);
	}

	/** Alias of {@link #getString(String)}. */
	public static String get(final String key)
	{
		return getString(key);
	}

	/** Decodes chars masked with a repeating five-value XOR key. */
	private static String decode(final char[] key) {
		char[] r = key;
		for (int i = 0, n = r.length; i < n; i++) {
			r[i] = (char) (r[i] ^ ((i %5==0)?('\''):(i %5==1)?('('):(i %5==2)?('i'):(i %5 ==3)?('\u0006'):('\u0016')));
		}
		return new String(r).intern();
	}
}
