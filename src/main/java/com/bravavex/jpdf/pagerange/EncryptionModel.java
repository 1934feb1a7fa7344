package com.bravavex.jpdf.pagerange;

import java.io.File;

import com.bravavex.jpdf.security.Permissions;
import com.bravavex.ui.ItemModel;

/**
 * The encryption wizard: source and destination files, the two passwords, the permissions granted
 * (getEncryptionLevel) and the key length in bits (getPermissions).
 */
public interface EncryptionModel extends ItemModel {
	File getSourceFile();

	File getDestinationFile();

	String getUserPassword();

	String getOwnerPassword();

	Permissions getEncryptionLevel();

	/**
	 * Returns a bit count, filled from the keyLength given to TaskWizard.encrypt.
	 */
	int getPermissions();
}
