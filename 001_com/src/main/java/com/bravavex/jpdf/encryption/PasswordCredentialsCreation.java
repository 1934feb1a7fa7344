/*
 * Bundles a Permissions object, an owner password and a user password into a three-slot array for
 * securing a new document; getCredentials returns that array itself, so callers share its slots.
 */
package com.bravavex.jpdf.encryption;

import com.bravavex.jpdf.PdfException;

/**
 * Class that represents a password, for usage on encrypted document.
 *
 */
public final class PasswordCredentialsCreation implements ICredentialsCreation
{
	private Object[] values;
	// messages are stored masked and unmasked when the class is loaded
	private static final String[] messages = new String[]
	{
			decode(""),
			decode("") };

	public PasswordCredentialsCreation(String userPassword, String ownerPassword,
			Permissions permissions) throws PdfException
	{
		boolean stay = Permissions.tampered;
		// Slot order is fixed: 0 holds permissions, 1 the owner password, 2 the user password
		// exactly as passed.
		this.values = new Object[3];

		if (permissions == null){
			throw new PdfException(messages[1]);
		}

		// Both temporaries start from ownerPassword; a null owner password becomes "" for slot 1,
		// and tmpUserPassword is then rebound to userPassword.
		String tmpUserPassword = ownerPassword;
		String tmpOwnerPassword = ownerPassword;
		if (!stay) {
			if (tmpUserPassword == null) {
				tmpOwnerPassword = "";
			}
			tmpUserPassword = userPassword;
		}

		if (!stay) {
			if (tmpUserPassword == null) {
				throw new PdfException(messages[0]);
			}
			// Trimming only feeds the emptiness test below: a user password of "  " is rejected,
			// while " a " passes and is stored untrimmed.
			tmpUserPassword = userPassword.trim();
		}

		if (tmpUserPassword.length() == 0) {
			throw new PdfException(messages[0]);
		}

		values[0] = permissions;
		values[1] = tmpOwnerPassword;
		values[2] = userPassword;
	}

	public Object getCredentials()
	{
		return values;
	}

	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 121;
					break;
				case 1:
					mask = 29;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 7;
					break;
				default:
					mask = 108;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
