package com.bravavex.jpdf.crypt;

/**
 * Object keys for the AES crypt filters (AESV2), and the JCE names of the cipher they use.
 */
public class AesCipher extends CryptCipher
{
  /** JCE algorithm of the key. */
  public static final String ALGORITHM = "AES";

  /** JCE transformation: CBC with the 16 byte initialisation vector in front of the data. */
  public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

  protected boolean isSalted()
  {
    return true;
  }
}
