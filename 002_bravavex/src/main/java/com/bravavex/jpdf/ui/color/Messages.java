package com.bravavex.jpdf.ui.color;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages
{
	private Messages()
	{
	}

	private static final String bundleName = k("");
		//$NON-NLS-1$

	private static final ResourceBundle bundle = ResourceBundle.getBundle(bundleName);

	public static String localize(String key)
	{
		try
		{
			return bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			return '!' + key + '!';
		}
	}

	// Decodes an obfuscated string literal
	private static String k(String s)
	{
		char[] buf = s.toCharArray();
		for (int i = 0; i < buf.length; i++)
			buf[i] ^= "Cj\u00052}"
				.charAt(i % 5);
		return new String(buf).intern();
	}
}
