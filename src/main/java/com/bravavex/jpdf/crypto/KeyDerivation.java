package com.bravavex.jpdf.crypto;

import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfReference;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Holds the file encryption key of the standard security handler and derives from it the key of each
 * object: MD5 of the file key, the low three bytes of the object number and the low two bytes of the
 * generation (plus the "sAlT" bytes for AES), cut to the file key length plus five, at most 16 bytes.
 */
public abstract class KeyDerivation
{
  // the bytes "sAlT" that are appended for the AES crypt filters
  private static final byte[] AES_SALT = {0x73, 0x41, 0x6c, 0x54};

  private byte[] key;

  public void setKey(byte[] key)
  {
    // Stored without a copy, so later changes to the caller's array change every derived key.
    this.key = key;
  }

  public byte[] getKey()
  {
    return key;
  }

  /** @return true when the derived keys are for AES (salted) */
  protected abstract boolean isSalted();

  public byte[] computeKey(int objectNumber, int generation)
  {
    MessageDigest md5;
    try
    {
      // A new digest on each call, so calls share no digest state.
      md5 = MessageDigest.getInstance("MD5");
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
    // setKey must have been called; with a null key this line fails.
    md5.update(key);
    // Low byte first: object 0x012345 feeds 45 23 01, and bits above 24 are dropped. Generation
    // bits above 16 are dropped too.
    md5.update((byte) objectNumber);
    md5.update((byte) (objectNumber >> 8));
    md5.update((byte) (objectNumber >> 16));
    md5.update((byte) generation);
    md5.update((byte) (generation >> 8));
    if (isSalted())
      md5.update(AES_SALT);
    byte[] hash = md5.digest();
    // A 5-byte (40-bit) file key gives 10 bytes; a 16-byte key reaches the 16-byte cap.
    byte[] result = new byte[Math.min(key.length + 5, 16)];
    System.arraycopy(hash, 0, result, 0, result.length);
    return result;
  }

  public byte[] computeKey(PdfReference reference)
  {
    return computeKey(reference.getObjectNumber(), reference.getGeneration());
  }

  public byte[] computeKey(IndirectReference reference)
  {
    return computeKey(reference.getObjectNumber(), reference.getGeneration());
  }
}
