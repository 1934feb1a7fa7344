package com.bravavex.jpdf.crypto;

import com.bravavex.jpdf.PdfException;

/**
 * Failure of an encryption or digest operation (missing algorithm, bad key). 001 name of the concept
 * 002 calls crypt.CryptException.
 */
public class EncryptionException extends PdfException
{
    public EncryptionException(String message)
    {
        // Keeps a message only, with no cause.
        super(message);
    }

    public EncryptionException(Throwable cause)
    {
        // Keeps the cause, for wrapping digest and cipher failures.
        super(cause);
    }
}
