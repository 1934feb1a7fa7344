package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfGeneralException;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.security.ValueProvider;

import java.io.IOException;

/**
 * The security handler of an encrypted document: authenticates the user and encrypts and decrypts
 * the objects. Implemented by {@link BaseCryptFilter}; the counterpart of part 001's
 * {@code crypto.SecurityHandler}.
 */
public interface SecurityFilter
{
  /** Sets up the keys of the handler from the credentials and the encryption dictionary. */
  void initialize(ValueProvider provider, CryptContext context) throws JpdfException, PdfGeneralException, IOException;

  PdfObject decrypt(PdfObject object) throws JpdfException, IOException;

  void encrypt(PdfObject object) throws JpdfException, IOException;

  /** @return true when the object is left unencrypted */
  boolean isEncryptable(PdfObject object);

  CryptFilterSpec getFilterSpec() throws JpdfException, IOException;

  /** @return the security type of the handler: 0x21 password, 0x22 certificate */
  int getKeyLength();

  /** @return the key length in bits */
  int getVersion();

  /** @return the encryption algorithm of the handler: 0x41 RC4, 0x42 AES */
  int getRevision();

  /** Authenticates the user with the given credentials. */
  default void authenticate(ValueProvider provider, CryptContext context) throws JpdfException, PdfGeneralException, IOException
  {
    // The default just runs initialize again with the new credentials.
    initialize(provider, context);
  }

  /** Decrypts an object loaded from the document. */
  default void register(PdfObject object) throws JpdfException, IOException
  {
    // The object decrypt returns is not kept. Only the changes decrypt makes to the given object
    // remain.
    decrypt(object);
  }

  /** @return true when the stream is left unencrypted */
  default boolean isExcluded(PdfStream stream)
  {
    // Delegates to isEncryptable and shares its meaning.
    return isEncryptable(stream);
  }

  /** @return the security type of the handler (see {@link #getKeyLength()}) */
  default int getCode()
  {
    // getCode and getFlags both return getKeyLength, getPageCount returns getVersion, and
    // getMaxLength returns getRevision.
    return getKeyLength();
  }

  /** @return the key length in bits (see {@link #getVersion()}); part 002's pages.PdfExporter name */
  default int getPageCount()
  {
    return getVersion();
  }

  /** @return the encryption algorithm (see {@link #getRevision()}); part 002's pages.PdfExporter name */
  default int getMaxLength()
  {
    return getRevision();
  }

  /** @return the security type (see {@link #getKeyLength()}); part 002's pages.PdfExporter name */
  default int getFlags()
  {
    return getKeyLength();
  }
}
