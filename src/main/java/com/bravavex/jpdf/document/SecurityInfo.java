package com.bravavex.jpdf.document;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.crypt.CryptContext;
import com.bravavex.jpdf.encryption.Permissions;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * The security information of a document ({@code PdfDocument2.getSecurityHandler()}): whether it is
 * encrypted, and how (the {@link Preferences} SECURITY_* and ENCRYPTION_* codes, key length), and
 * its access permissions. Part 002 answers the same through {@code pages.PdfExporter}.
 */
public class SecurityInfo extends DocumentSection
{
  public SecurityInfo(PdfDocument2 document)
  {
    super(document);
  }

  /** @return true when the document has a security handler */
  public boolean isEncrypted()
  {
    // Every other getter here returns its "none" value (SECURITY_NONE, ENCRYPTION_NONE or 0) when
    // this is false.
    return document.getObjectTable().hasCatalogInfo();
  }

  /** @return the access permissions of the document (all allowed when it is not encrypted) */
  public Permissions getPermissions() throws PdfException, IOException
  {
    return document.getPermissions().getPermissions();
  }

  /** @return SECURITY_NONE, SECURITY_PASSWORD_PROTECTED or SECURITY_CERTIFICATE_PROTECTED */
  public int getSecurityType()
  {
    if (!isEncrypted())
      return Preferences.SECURITY_NONE;
    return document.getObjectTable().getCatalogInfo().getKeyLength();
  }

  /** @return ENCRYPTION_NONE, ENCRYPTION_RC4 or ENCRYPTION_AES */
  public int getEncryptionType() throws PdfException, IOException
  {
    if (!isEncrypted())
      return Preferences.ENCRYPTION_NONE;
    CryptContext context = getEncryption();
    // Encrypted, but no encryption dictionary was found: reported as RC4.
    if (context == null)
      return Preferences.ENCRYPTION_RC4;
    // The getKeyBits value is compared as a version. 5 or more gives AES, 4 depends on the crypt
    // filter, and below 4 gives RC4.
    int version = context.getKeyBits();
    if (version >= 5)
      return Preferences.ENCRYPTION_AES;
    if (version == 4)
    {
      // Version 4 is AES only when the filter named by StmF has CFM AESV2. A missing filter table,
      // name or filter gives RC4.
      PdfDictionary filters = context.getCryptFilters();
      // If StmF holds something other than a name, this throws ClassCastException.
      PdfName2 name = (PdfName2) context.get(PdfNames.STM_F);
      if (filters != null && name != null)
      {
        PdfObject filter = filters.get(name);
        if (filter instanceof PdfDictionary && PdfNames.AESV2.matches(((PdfDictionary) filter).get(PdfNames.CFM)))
          return Preferences.ENCRYPTION_AES;
      }
    }
    return Preferences.ENCRYPTION_RC4;
  }

  /** @return the key length in bits, 0 when the document is not encrypted */
  public int getEncryptionKeyLength() throws PdfException, IOException
  {
    if (!isEncrypted())
      return 0;
    CryptContext context = getEncryption();
    // Also 0 when the document is encrypted but no encryption dictionary was found.
    return context == null ? 0 : context.getKeyLength();
  }

  // The encryption dictionary of the document.
  private CryptContext getEncryption() throws PdfException, IOException
  {
    try
    {
      // PdfException is passed on unchanged; any other JpdfException is wrapped with its cause.
      return document.getObjectTable().getTrailerInfo();
    }
    catch (PdfException e)
    {
      throw e;
    }
    catch (JpdfException e)
    {
      throw new PdfException(e);
    }
  }
}
