package com.bravavex.jpdf.dialogs;

/**
 * The label lookup of the document dialogs under the name DocumentInfoPanel and ShowDetailsListener
 * use: resolves a message key through this package's Messages bundle.
 */
final class PointHandler
{
	private PointHandler()
	{
	}

	/**
	 * This returns whatever Messages.getMessage gives for the key. It does no lookup of its own.
	 */
	static String decode(String key)
	{
		return Messages.getMessage(key);
	}
}
