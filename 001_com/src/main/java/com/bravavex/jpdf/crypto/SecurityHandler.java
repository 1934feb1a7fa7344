package com.bravavex.jpdf.crypto;

import com.bravavex.jpdf.PdfAuthException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.encryption.ICredentials;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public interface SecurityHandler
{
    /**
     * Returns the access permissions.
     *
     * @return
     * @throws PdfException
     * @throws java.io.IOException
     */

    AccessPermissions getPermissions() throws PdfException, IOException;

    /**
     * Decrypts the given object.
     *
     * @param object
     * @return
     */

    PdfObject decryptObject(PdfObject object) throws PdfException, IOException;

    /**
     * Encrypts the given object.
     *
     * @param object
     */

    void encryptObject(PdfObject object) throws PdfException, IOException;

    /**
     * Authenticates the credentials against the encryption dictionary.
     *
     * @throws com.bravavex.jpdf.PdfException
     * @throws com.bravavex.jpdf.PdfAuthException
     * @throws java.io.IOException
     */

    void authenticate(ICredentials password, EncryptDictionary encrypt)
            throws PdfException, PdfAuthException, IOException;

    /**
     * Returns true if the given object should be encrypted.
     *
     * @param object
     * @return
     */

    boolean isEncrypted(PdfObject object) throws PdfException, IOException;

    int getEncryptionMethod();

    /**
     * Returns the version set.
     */

    int getVersion();

    /**
     * Returns the key length in bits.
     */

    int getKeyBits();
}
