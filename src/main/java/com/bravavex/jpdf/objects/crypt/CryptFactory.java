package com.bravavex.jpdf.objects.crypt;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.crypt.AesCipher;
import com.bravavex.jpdf.crypt.CryptContext;
import com.bravavex.jpdf.crypt.CryptFilterSpec;
import com.bravavex.jpdf.crypt.RC4Cipher;
import com.bravavex.jpdf.crypt.SecurityFilter;
import com.bravavex.jpdf.crypt.StandardCryptFilter;
import com.bravavex.jpdf.crypt.StandardEncryptionHandler;
import com.bravavex.jpdf.crypto.SecurityHandlerFactory;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.security.Permissions;

import java.io.IOException;

/**
 * Makes the security filter of an encrypted document from its encryption dictionary, and the
 * access permissions ({@link CryptFilterSpec}) for a handler revision. The permission bits are
 * read by part 001's {@link SecurityHandlerFactory}.
 */
public final class CryptFactory
{
  private static final CryptFactory instance = new CryptFactory();

  private CryptFactory()
  {
  }

  public static CryptFactory getInstance()
  {
    return instance;
  }

  /** @return all permissions, for the handler revision matching a file version (1.3, 1.4, 1.5) */
  public CryptFilterSpec create(float version)
  {
    // All permissions are granted; only the revision depends on the version.
    return new CryptFilterSpec(SecurityHandlerFactory.getInstance().createPermissionsForVersion(version));
  }

  /** @return all permissions for the handler revision */
  public CryptFilterSpec create(int revision)
  {
    return new CryptFilterSpec(SecurityHandlerFactory.getInstance().createPermissions(revision));
  }

  /** @return the permissions of the bits P for the handler revision */
  public CryptFilterSpec createForFlags(int revision, int flags)
  {
    return new CryptFilterSpec(SecurityHandlerFactory.getInstance().createPermissionsFromFlags(revision, flags));
  }

  /** @return the permissions for the handler revision that grant what the flags allow */
  public CryptFilterSpec createForPermissions(int revision, Permissions permissions)
  {
    // The two Permissions classes share a name, so the encryption one is written out in full.
    com.bravavex.jpdf.encryption.Permissions p = new com.bravavex.jpdf.encryption.Permissions();
    p.setCanPrint(permissions.getAllowPrint());
    // AllowDegrade selects low-quality printing; otherwise allowed printing is high quality.
    p.setPrintQuality(permissions.getAllowDegrade() ? com.bravavex.jpdf.encryption.Permissions.QUALITY_LOW
        : com.bravavex.jpdf.encryption.Permissions.QUALITY_HIGH);
    p.setCanModify(permissions.getAllowModify());
    p.setCanExtract(permissions.getAllowCopy());
    // The copy permission also grants extraction for screen readers; there is no separate flag for
    // it.
    p.setCanExtractForScreenReaders(permissions.getAllowCopy());
    p.setCanModifyAnnotation(permissions.getAllowAnnotate());
    p.setCanFillFormFields(permissions.getAllowFill());
    p.setCanAssemble(permissions.getAllowAssemble());
    return new CryptFilterSpec(SecurityHandlerFactory.getInstance().createPermissionsFor(revision, p));
  }

  /**
   * Makes the security filter for an encryption dictionary: V 1 and 2 use RC4 directly, V 4 uses
   * the crypt filter named by StmF (V2 is RC4, AESV2 is AES).
   */
  public SecurityFilter createFilter(CryptContext context) throws JpdfException, IOException
  {
    // This value is tested as the V number; only 1, 2 and 4 are accepted.
    int v = context.getKeyBits();
    if (v == 1 || v == 2)
      return new StandardEncryptionHandler(context, new RC4Cipher());
    if (v == 4)
    {
      PdfName method = context.getStreamFilter();
      // With no StmF, RC4 is used, the same as an explicit V2.
      if (method == null || PdfKeys.V2.matches(method))
        return new StandardCryptFilter(context, new RC4Cipher());
      if (PdfKeys.AESV2.matches(method))
        return new StandardCryptFilter(context, new AesCipher());
      // Any other crypt filter name, Identity included, is refused.
      throw new JpdfException("Unsupported crypt filter " + method);
    }
    // V values other than 1, 2 and 4 throw.
    throw new JpdfException("Unsupported encryption version " + v);
  }
}
