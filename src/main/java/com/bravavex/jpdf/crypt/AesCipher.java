package com.bravavex.jpdf.crypt;

/**
 * Object keys for the AES crypt filters (AESV2).
 */
public class AesCipher extends CryptCipher
{
  protected boolean isSalted()
  {
    // Salted: the object key digest also takes the "sAlT" bytes.
    return true;
  }
}
