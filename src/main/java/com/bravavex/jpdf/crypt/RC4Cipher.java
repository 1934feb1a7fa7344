package com.bravavex.jpdf.crypt;

/**
 * Object keys for the RC4 crypt filters (V2).
 */
public class RC4Cipher extends CryptCipher
{
  /**
   * Not salted: the object key is MD5 of the file key, the object number and the generation only.
   */
  protected boolean isSalted()
  {
    return false;
  }
}
