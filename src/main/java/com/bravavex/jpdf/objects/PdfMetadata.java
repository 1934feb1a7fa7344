package com.bravavex.jpdf.objects;

/**
 * Tells a metadata stream (type code 0x501, {@link PdfMetadataStream}) from other objects; the
 * security handlers leave it unencrypted when the encryption dictionary says so.
 */
public class PdfMetadata
{
  /** Type code of a metadata stream. */
  public static final int TYPE_CODE = 1281;

  /** @return true when the object is a metadata stream */
  public static boolean isMetadata(PdfObject object)
  {
    // A null object is never metadata. 1281 is 0x501.
    return object != null && object.getTypeCode() == TYPE_CODE;
  }
}
