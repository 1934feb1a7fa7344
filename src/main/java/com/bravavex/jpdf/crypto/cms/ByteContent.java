package com.bravavex.jpdf.crypto.cms;

import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSTypedData;

/**
 * Bytes to be put into a CMS enveloped data structure (the plain data content type).
 */
public class ByteContent
{
  private final byte[] bytes;

  public ByteContent(byte[] bytes)
  {
    // The array is copied, so later changes to the caller's array do not alter the content. A null
    // array throws NullPointerException.
    this.bytes = bytes.clone();
  }

  CMSTypedData toTypedData()
  {
    return new CMSProcessableByteArray(bytes);
  }
}
