package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.encryption.Permissions;

/** The encryption wizard: input and output files, the two passwords, the permissions and the key length. */
public interface EncryptionTaskParams extends DocumentTaskParams {
    String getUserPassword();

    String getOwnerPassword();

    Permissions getPermissions();

    /**
     * Input and output files come from DocumentTaskParams.
     */
    int getKeyLength();
}
