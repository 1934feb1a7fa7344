package com.bravavex.jpdf.pagerange;

import com.bravavex.ui.ItemModel;

/** A wizard that asks for a password and its confirmation on a {@link PasswordPanel}. */
public interface PasswordModel extends ItemModel {
	void setPassword(String password);

	/**
	 * Stored separately from the password, and read back as the owner password.
	 */
	void setConfirmPassword(String password);
}
