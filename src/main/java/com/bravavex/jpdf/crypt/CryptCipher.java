package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.crypto.KeyDerivation;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key holder of a part 002 security filter: the file key and the per-object key derivation
 * (see {@link KeyDerivation}); also makes the digests and the RC4 cipher the standard security
 * handler works with.
 */
public abstract class CryptCipher extends KeyDerivation
{
  /** @return an MD5 digest, used for the password and file key algorithms */
  public static MessageDigest createPasswordDigest()
  {
    return digest("MD5");
  }

  /** @return a SHA-1 digest, used for the file key of the public key security handler */
  public static MessageDigest createRecipientDigest()
  {
    return digest("SHA-1");
  }

  /** @return an RC4 cipher set up with the key for the mode (Cipher.ENCRYPT_MODE or DECRYPT_MODE) */
  public static Cipher createRc4Cipher(int mode, byte[] key) throws JpdfException
  {
    try
    {
      // ARCFOUR is the JCA name for RC4.
      Cipher cipher = Cipher.getInstance("ARCFOUR");
      cipher.init(mode, new SecretKeySpec(key, "ARCFOUR"));
      return cipher;
    }
    catch (Exception e)
    {
      // Any failure, from a missing algorithm to a key length the provider refuses, surfaces as
      // JpdfException.
      throw new JpdfException(e);
    }
  }

  private static MessageDigest digest(String algorithm)
  {
    try
    {
      return MessageDigest.getInstance(algorithm);
    }
    catch (NoSuchAlgorithmException e)
    {
      // Every Java platform must provide MD5 and SHA-1, so a missing one is treated as a
      // configuration error and not as a checked failure.
      throw new IllegalStateException(e);
    }
  }
}
