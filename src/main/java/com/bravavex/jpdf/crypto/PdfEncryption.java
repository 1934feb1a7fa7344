package com.bravavex.jpdf.crypto;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfAuthException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.crypto.cms.ByteContent;
import com.bravavex.jpdf.crypto.cms.CmsException;
import com.bravavex.jpdf.crypto.cms.EnvelopedData;
import com.bravavex.jpdf.crypto.cms.EnvelopedDataGenerator;
import com.bravavex.jpdf.crypto.cms.RecipientInfo;
import com.bravavex.jpdf.encryption.CertificateCredentials;
import com.bravavex.jpdf.encryption.ICredentials;
import com.bravavex.jpdf.encryption.ICredentialsCreation;
import com.bravavex.jpdf.encryption.PasswordCredentials;
import com.bravavex.jpdf.encryption.Permissions;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfHexString;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.cms.CMSAlgorithm;

/**
 * The standard security handler with RC4 (algorithm versions 1 and 2, revisions 2 and 3), and the
 * public key security handler (Adobe.PubSec, adbe.pkcs7.s3/s4) over the same cipher: computes the
 * file key from a password or from the recipient entry a certificate opens, checks and writes the
 * O, U, P and Recipients entries, and encrypts strings and streams with the object keys.
 * {@link CryptSecurityHandler} adds the crypt filters of version 4. Part 002 has it as
 * {@code crypt.StandardEncryptionHandler}.
 */
public class PdfEncryption extends BaseDecryptor
{
  /** The 32 padding bytes of the password algorithms. */
  private static final byte[] PADDING = {(byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E,
      (byte) 0x75, (byte) 0x8A, (byte) 0x41, (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF,
      (byte) 0xFA, (byte) 0x01, (byte) 0x08, (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0,
      (byte) 0x68, (byte) 0x3E, (byte) 0x80, (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64,
      (byte) 0x53, (byte) 0x69, (byte) 0x7A};

  private static final PdfName SUB_FILTER_S3 = PdfName.of("adbe.pkcs7.s3");
  private static final PdfName SUB_FILTER_S4 = PdfName.of("adbe.pkcs7.s4");
  private static final PdfName SUB_FILTER_S5 = PdfName.of("adbe.pkcs7.s5");

  /** Security type of a password handler (Preferences.SECURITY_PASSWORD_PROTECTED). */
  private static final int SECURITY_PASSWORD = 0x21;

  /** Security type of a certificate handler (Preferences.SECURITY_CERTIFICATE_PROTECTED). */
  private static final int SECURITY_CERTIFICATE = 0x22;

  /** Revision of the handler (R); 131101 for a public key handler written by this library. */
  protected int revision;

  /** The file key and the object key derivation. */
  protected KeyDerivation keyDerivation;

  /** Where problems are reported. */
  protected PdfDocument2 errorHandler;

  private EncryptDictionary dictionary;

  private byte[] ownerKey;

  private byte[] userKey;

  private byte[] fileId;

  private AccessPermissions permissions;

  private boolean ownerAccess;

  private boolean publicKey;

  /** For subclasses that set up everything themselves. */
  protected PdfEncryption()
  {
  }

  /**
   * Reads an encryption dictionary found in a document; {@link #authenticate} must be called before
   * objects are decrypted.
   */
  public PdfEncryption(EncryptDictionary encrypt, KeyDerivation derivation) throws PdfException, IOException
  {
    // The superclass gets the derivation too; keyDerivation keeps a reference here for setting
    // keys.
    super(encrypt, derivation);
    keyDerivation = derivation;
    errorHandler = keyHolder;
    dictionary = encrypt;
    // V, R and Length are read once. Later changes to the dictionary do not reach these fields.
    version = encrypt.getKeyBits();
    revision = encrypt.getRevision();
    keyLength = encrypt.getKeyLength();
    // O and U are null when missing or not strings; authenticateWithPassword then refuses to go
    // on.
    ownerKey = getBytes(encrypt, EncryptDictionary.O);
    userKey = getBytes(encrypt, EncryptDictionary.U);
    // Empty when the trailer has no identifier; the file key digest then takes no identifier
    // bytes.
    fileId = readFileId(encrypt);
    PdfName subFilter = (PdfName) encrypt.get(EncryptDictionary.SUB_FILTER);
    // A public key handler when Filter is Adobe.PubSec, or when SubFilter is s3, s4 or s5,
    // whatever Filter says.
    publicKey = PdfNames.ADOBE_PUBSEC.matches(encrypt.getFilter())
        || subFilter != null && (SUB_FILTER_S3.matches(subFilter) || SUB_FILTER_S4.matches(subFilter)
            || SUB_FILTER_S5.matches(subFilter));
  }

  /**
   * Sets up a new encryption dictionary from the preferences (security type, algorithm, key length,
   * credentials to create) and the keys to encrypt the document with. The credentials that open the
   * result (the owner password, or the certificate) are left in {@link Preferences#openCredentials}.
   */
  public PdfEncryption(Preferences preferences, EncryptDictionary encrypt) throws PdfException, IOException
  {
    // No key derivation yet; initPasswords or initCertificates sets it.
    super(encrypt);
    errorHandler = keyHolder;
    dictionary = encrypt;
    int securityType = preferences.getDefaultSecurityType();
    // Checked before configureEncryption, so nothing is written into the dictionary for an unknown
    // type.
    if (securityType != SECURITY_PASSWORD && securityType != SECURITY_CERTIFICATE)
      throw new PdfException("Unsupported security type " + securityType);
    // Must run first: the password and certificate setup read the revision and keyLength it sets.
    configureEncryption(preferences, encrypt);
    if (securityType == SECURITY_PASSWORD)
      initPasswords(preferences, encrypt);
    else
      initCertificates(preferences, encrypt);
  }

  // ---------------------------------------------------------------- set up for writing

  /**
   * Writes the handler entries of the dictionary: RC4 with the key length of the preferences, version
   * 1 and revision 2 for 40 bits, else version 2 and revision 3.
   */
  protected void configureEncryption(Preferences props, EncryptDictionary encrypt) throws PdfException, IOException
  {
    if (props.getDefaultEncryptionType() != Preferences.ENCRYPTION_RC4)
      throw new PdfException("Unsupported encryption type " + props.getDefaultEncryptionType());
    keyLength = props.getDefaultEncryptionKeyLength();
    encrypt.setKeyLength(keyLength);
    // Exactly 40 bits gives version 1 and revision 2. Any other value gives version 2 and revision
    // 3.
    boolean shortKey = keyLength == 40;
    version = shortKey ? 1 : 2;
    revision = shortKey ? 2 : 3;
    if (props.getDefaultSecurityType() == SECURITY_PASSWORD)
    {
      encrypt.setFilter(PdfNames.STANDARD);
      encrypt.setSubFilter(null);
    }
    else
    {
      encrypt.setFilter(PdfNames.ADOBE_PUBSEC);
      encrypt.setSubFilter(shortKey ? SUB_FILTER_S3 : SUB_FILTER_S4);
      // Public key handlers get R 131101. getPermissionRevision maps it back to 2 or 3 by key
      // length.
      revision = 131101;
    }
    // setLength writes V, the algorithm version.
    encrypt.setLength(version);
    encrypt.setRevision(revision);
  }

  /** @return a new key holder for the cipher of this handler */
  protected KeyDerivation createCryptoHandler()
  {
    // A fresh holder on each call, so handlers never share a file key.
    return new Rc4KeyDerivation();
  }

  /** Puts the recipients into the dictionary. */
  protected void writeRecipients(EncryptDictionary dictionary, PdfArray recipients) throws PdfException, IOException
  {
    dictionary.put(EncryptDictionary.RECIPIENTS, recipients);
  }

  private void setKeyDerivation(KeyDerivation derivation)
  {
    keyDerivation = derivation;
    // Keeps the superclass field filter on the same holder as keyDerivation; both are set only
    // here.
    filter = derivation;
  }

  private int getPermissionRevision()
  {
    // Revisions above 4 (131101 for public key handlers) map by key length: 40 bits to 2, anything
    // else to 3. Revisions up to 4 pass through unchanged.
    return revision > 4 ? (keyLength == 40 ? 2 : 3) : revision;
  }

  private void initPasswords(Preferences props, EncryptDictionary encrypt) throws PdfException, IOException
  {
    ICredentialsCreation credentials = props.getDefaultCredentials();
    // Expects an Object[]: the permissions at 0, the owner password at 1, the user password at 2.
    if (credentials == null || !(credentials.getCredentials() instanceof Object[]))
      throw new PdfException("No passwords to encrypt with");
    Object[] values = (Object[]) credentials.getCredentials();
    if (!(values[0] instanceof Permissions))
      throw new PdfException("No passwords to encrypt with");
    permissions = SecurityHandlerFactory.getInstance().createPermissionsFor(getPermissionRevision(),
        (Permissions) values[0]);
    // P must be in the dictionary before computeFileKey runs, because it reads P back from there.
    encrypt.put(EncryptDictionary.P, permissions.getPermissionBits());
    // The writing constructor did not read the identifier, so it is read here, before the file key
    // is hashed.
    fileId = readFileId(encrypt);
    // PasswordCredentialsCreation keeps the owner password at 1 and the user password at 2
    String user = values[2] == null ? "" : values[2].toString();
    // An empty or missing owner password falls back to the user password.
    String owner = values[1] == null || values[1].toString().length() == 0 ? user : values[1].toString();
    byte[] userBytes = toBytes(user);
    byte[] ownerBytes = toBytes(owner);
    // O must come before the file key, because computeFileKey hashes ownerKey.
    ownerKey = computeOwnerKey(ownerBytes, userBytes);
    byte[] fileKey = computeFileKey(userBytes);
    // U is made from the file key the same way checkUserPassword remakes it on opening.
    userKey = computeUserKey(fileKey);
    encrypt.put(EncryptDictionary.O, new PdfString(ownerKey));
    encrypt.put(EncryptDictionary.U, new PdfString(userKey));
    setKeyDerivation(createCryptoHandler());
    keyDerivation.setKey(fileKey);
    ownerAccess = true;
    props.openCredentials = new PasswordCredentials(owner);
  }

  private void initCertificates(Preferences props, EncryptDictionary encrypt) throws PdfException, IOException
  {
    publicKey = true;
    ICredentialsCreation credentials = props.getDefaultCredentials();
    if (!(credentials instanceof CertificateCredentials))
      throw new PdfException("No certificates to encrypt with");
    permissions = SecurityHandlerFactory.getInstance().createPermissions(getPermissionRevision());
    // A 20-byte random seed. Each recipient gets it plus four permission bytes, 24 bytes in all.
    byte[] seed = new byte[20];
    new SecureRandom().nextBytes(seed);
    // Must come before computeRecipientKey, which hashes the encoded recipient entries.
    PdfArray recipients = buildRecipients(seed, (Object[]) credentials.getCredentials(), props.getJceProvider());
    writeRecipients(encrypt, recipients);
    setKeyDerivation(createCryptoHandler());
    keyDerivation.setKey(computeRecipientKey(seed, recipients));
    ownerAccess = true;
    props.openCredentials = (ICredentials) credentials;
  }

  /**
   * One enveloped data structure for the owner's certificate with all permissions, and one for each
   * group of certificates registered with the same permissions; each holds the seed and the
   * permission bits of its group.
   */
  private PdfArray buildRecipients(byte[] seed, Object[] values, String provider) throws PdfException, IOException
  {
    // The seed, then four bytes that envelope fills with the permission bits of each group.
    byte[] content = new byte[seed.length + 4];
    System.arraycopy(seed, 0, content, 0, seed.length);
    PdfArray recipients = new PdfArray();
    // The owner entry: the certificate at values[0], with -4 (all permissions).
    recipients.add(new PdfString(envelope(content, -4, new Certificate[] {(Certificate) values[0]}, provider)));
    // values[2] maps Permissions to lists of certificates; null or empty lists are skipped.
    if (values[2] instanceof Map)
    {
      for (Iterator i = ((Map) values[2]).entrySet().iterator(); i.hasNext();)
      {
        Map.Entry entry = (Map.Entry) i.next();
        List certificates = (List) entry.getValue();
        if (certificates == null || certificates.isEmpty())
          continue;
        int bits = SecurityHandlerFactory.getInstance()
            .createPermissionsFor(getPermissionRevision(), (Permissions) entry.getKey()).getPermissionBits().intValue();
        recipients.add(new PdfString(envelope(content, bits,
            (Certificate[]) certificates.toArray(new Certificate[certificates.size()]), provider)));
      }
    }
    return recipients;
  }

  private static byte[] envelope(byte[] content, int bits, Certificate[] certificates, String provider)
      throws PdfException
  {
    // The buffer is shared: each call overwrites bytes 20-23 before enveloping. Low byte first: -4
    // gives FC FF FF FF.
    content[20] = (byte) bits;
    content[21] = (byte) (bits >> 8);
    content[22] = (byte) (bits >> 16);
    content[23] = (byte) (bits >> 24);
    try
    {
      EnvelopedDataGenerator generator = new EnvelopedDataGenerator();
      for (int i = 0; i < certificates.length; i++)
        generator.addRecipient((X509Certificate) certificates[i]);
      // The envelope content is encrypted with AES-128 in CBC mode.
      return generator.generate(new ByteContent(content), CMSAlgorithm.AES128_CBC.getId(), provider).getEncoded();
    }
    catch (CmsException e)
    {
      // The underlying cause is thrown when there is one.
      throw new PdfException(e.getUnderlying() != null ? e.getUnderlying() : e);
    }
    catch (Exception e)
    {
      throw new PdfException(e);
    }
  }

  // ---------------------------------------------------------------- authentication

  /**
   * Opens the document: with a password (the owner password gives all permissions, the user password
   * those of P), or, for a public key handler, with the certificate and private key of a recipient.
   */
  public void authenticate(ICredentials credentials, EncryptDictionary encrypt)
      throws PdfException, PdfAuthException, IOException
  {
    // A null dictionary keeps the one given at construction.
    if (encrypt != null)
      dictionary = encrypt;
    if (publicKey)
      authenticateWithCertificate(credentials);
    else
      authenticateWithPassword(credentials);
  }

  private void authenticateWithPassword(ICredentials credentials) throws PdfException, IOException
  {
    // Null credentials try the empty password; any other kind of credentials is refused.
    if (credentials != null && !(credentials instanceof PasswordCredentials))
      throw new PdfAuthException("A password is needed to open the document");
    if (ownerKey == null || userKey == null)
      throw new PdfException("The encryption dictionary has no O or U entry");
    byte[] password = credentials == null || credentials.getCredentials() == null ? new byte[0]
        : toBytes(credentials.getCredentials().toString());
    // Read before the attempts. A missing or non-numeric P counts as -4, everything allowed.
    int flags = getPermissionFlags();
    // the owner password opens the user password kept in O
    byte[] key = checkUserPassword(decryptOwnerKey(password));
    // The owner password is tried first. If it opens O to a valid user password, every permission
    // of the revision is granted, regardless of P.
    if (key != null)
    {
      permissions = SecurityHandlerFactory.getInstance().createPermissions(revision);
      ownerAccess = true;
    }
    else
    {
      // Otherwise the password is tried as the user password, with the permissions of P.
      key = checkUserPassword(password);
      if (key == null)
        throw new PdfAuthException("Wrong password");
      permissions = SecurityHandlerFactory.getInstance().createPermissionsFromFlags(revision, flags);
      ownerAccess = false;
    }
    // The holder is created only once; later authentications reuse it and replace its key.
    if (keyDerivation == null)
      setKeyDerivation(createCryptoHandler());
    keyDerivation.setKey(key);
  }

  private void authenticateWithCertificate(ICredentials credentials) throws PdfException, IOException
  {
    if (!(credentials instanceof CertificateCredentials))
      throw new PdfAuthException("A certificate is needed to open the document");
    Object[] values = (Object[]) credentials.getCredentials();
    X509Certificate certificate = (X509Certificate) values[0];
    PrivateKey privateKey = (PrivateKey) values[1];
    PdfArray recipients = getRecipients();
    if (recipients == null)
      throw new PdfException("The encryption dictionary has no recipients");
    // The JCE provider comes from the document configuration; null when there is none.
    String provider = keyHolder == null || keyHolder.getConfig() == null ? null : keyHolder.getConfig().getJceProvider();
    for (int i = 0; i < recipients.size(); i++)
    {
      PdfObject entry = recipients.get(i);
      if (!(entry instanceof PdfString))
        continue;
      try
      {
        for (RecipientInfo info : new EnvelopedData(((PdfString) entry).getBytes()).getRecipientStore().getRecipients())
        {
          // Recipients are matched by certificate serial number only.
          if (!info.getRecipientId().getSerialNumber().equals(certificate.getSerialNumber()))
            continue;
          byte[] content = info.getContent(privateKey, provider);
          // A wrong length is only reported. Content shorter than 24 bytes then fails on the
          // copies below, and that failure is wrapped in PdfException.
          if (content.length != 24)
            errorHandler.report(new com.bravavex.jpdf.events.ErrorEvent("Encryption",
                "Recipient entry of unexpected length " + content.length));
          byte[] seed = new byte[20];
          System.arraycopy(content, 0, seed, 0, 20);
          // Low byte first, as envelope wrote it: FC FF FF FF gives -4.
          int bits = (content[20] & 255) | (content[21] & 255) << 8 | (content[22] & 255) << 16
              | (content[23] & 255) << 24;
          if (keyDerivation == null)
            setKeyDerivation(createCryptoHandler());
          keyDerivation.setKey(computeRecipientKey(seed, recipients));
          permissions = SecurityHandlerFactory.getInstance().createPermissionsFromFlags(getPermissionRevision(), bits);
          // -4 marks the owner entry.
          ownerAccess = bits == -4;
          // The first matching recipient wins; later entries are not tried.
          return;
        }
      }
      catch (CmsException e)
      {
        throw new PdfException(e.getUnderlying() != null ? e.getUnderlying() : e);
      }
      catch (PdfException e)
      {
        // Rethrown as it is, so the general catch below does not wrap it.
        throw e;
      }
      catch (Exception e)
      {
        throw new PdfException(e);
      }
    }
    throw new PdfAuthException("The certificate is not a recipient of the document");
  }

  /** @return the recipients: those of the stream crypt filter for adbe.pkcs7.s5, else those of the dictionary */
  private PdfArray getRecipients() throws PdfException, IOException
  {
    // When StmF names a crypt filter that holds Recipients (adbe.pkcs7.s5), that list takes the
    // place of the dictionary's.
    PdfName streamFilter = (PdfName) dictionary.get(EncryptDictionary.STM_F);
    PdfDictionary2 filters = dictionary.getCryptFilter();
    if (streamFilter != null && filters != null && filters.get(streamFilter) instanceof PdfDictionary2)
    {
      PdfObject recipients = ((PdfDictionary2) filters.get(streamFilter)).get(EncryptDictionary.RECIPIENTS);
      if (recipients instanceof PdfArray)
        return (PdfArray) recipients;
    }
    PdfObject recipients = dictionary.get(EncryptDictionary.RECIPIENTS);
    return recipients instanceof PdfArray ? (PdfArray) recipients : null;
  }

  private int getPermissionFlags() throws PdfException, IOException
  {
    PdfObject p = dictionary.get(EncryptDictionary.P);
    return p instanceof PdfNumber ? ((PdfNumber) p).intValue() : -4;
  }

  // ---------------------------------------------------------------- key algorithms

  private int getKeyBytes()
  {
    // Revision 2 always uses 5 bytes. Otherwise keyLength/8 is clamped to 5..16: 40 bits give 5,
    // 128 give 16, 256 give 16.
    return revision == 2 ? 5 : Math.max(5, Math.min(16, keyLength / 8));
  }

  private static byte[] pad(byte[] password)
  {
    byte[] padded = new byte[32];
    // Longer passwords are cut to 32 bytes. Shorter ones are filled from the start of PADDING: a
    // 5-byte password takes the first 27 padding bytes.
    int n = Math.min(password.length, 32);
    System.arraycopy(password, 0, padded, 0, n);
    System.arraycopy(PADDING, 0, padded, n, 32 - n);
    return padded;
  }

  private static MessageDigest md5() throws PdfException
  {
    try
    {
      return MessageDigest.getInstance("MD5");
    }
    catch (GeneralSecurityException e)
    {
      throw new PdfException(e);
    }
  }

  /** The file key from a user password (padded, with O, P, the file identifier). */
  private byte[] computeFileKey(byte[] password) throws PdfException, IOException
  {
    MessageDigest md = md5();
    md.update(pad(password));
    md.update(ownerKey);
    int p = getPermissionFlags();
    // P goes in as four bytes, low byte first.
    md.update(new byte[] {(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)});
    md.update(fileId);
    // From revision 4, EncryptMetadata false adds four 0xFF bytes.
    if (revision >= 4 && !dictionary.isEncryptEnabled())
      md.update(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
    byte[] hash = md.digest();
    int n = getKeyBytes();
    // From revision 3: 50 more MD5 rounds, each over the first n bytes of the previous hash.
    if (revision >= 3)
      for (int i = 0; i < 50; i++)
      {
        md.update(hash, 0, n);
        hash = md.digest();
      }
    byte[] key = new byte[n];
    System.arraycopy(hash, 0, key, 0, n);
    return key;
  }

  /** The RC4 key made from the owner password (or the user password when there is none). */
  private byte[] ownerPasswordKey(byte[] ownerPassword) throws PdfException
  {
    MessageDigest md = md5();
    // Unlike the file key, each round here hashes the whole 16-byte digest.
    byte[] hash = md.digest(pad(ownerPassword));
    int n = getKeyBytes();
    if (revision >= 3)
      for (int i = 0; i < 50; i++)
        hash = md.digest(hash);
    byte[] key = new byte[n];
    System.arraycopy(hash, 0, key, 0, n);
    return key;
  }

  /** The O entry: the padded user password encrypted with the owner password key. */
  private byte[] computeOwnerKey(byte[] ownerPassword, byte[] userPassword) throws PdfException
  {
    // With an empty owner password, the user password makes the key.
    byte[] key = ownerPasswordKey(ownerPassword.length > 0 ? ownerPassword : userPassword);
    byte[] data = rc4(key, pad(userPassword));
    // From revision 3: 19 more passes, each with the key XORed with 1 up to 19.
    if (revision >= 3)
      for (int i = 1; i <= 19; i++)
        data = rc4(xor(key, i), data);
    return data;
  }

  /** @return the user password kept in O, if the password is the owner password */
  private byte[] decryptOwnerKey(byte[] ownerPassword) throws PdfException
  {
    byte[] key = ownerPasswordKey(ownerPassword);
    // Works on a copy, so ownerKey stays as it was read.
    byte[] data = ownerKey.clone();
    if (revision == 2)
      return rc4(key, data);
    // The reverse of computeOwnerKey: XOR values 19 down to 0. The value 0 leaves the key as it is
    // and undoes the first RC4 pass.
    for (int i = 19; i >= 0; i--)
      data = rc4(xor(key, i), data);
    return data;
  }

  /** The U entry for a file key. */
  private byte[] computeUserKey(byte[] fileKey) throws PdfException
  {
    // Revision 2: U is the padding run through RC4 with the file key.
    if (revision == 2)
      return rc4(fileKey, PADDING);
    MessageDigest md = md5();
    md.update(PADDING);
    md.update(fileId);
    byte[] data = rc4(fileKey, md.digest());
    for (int i = 1; i <= 19; i++)
      data = rc4(xor(fileKey, i), data);
    // 16 computed bytes, then 16 bytes of PADDING to make 32.
    byte[] result = new byte[32];
    System.arraycopy(data, 0, result, 0, 16);
    System.arraycopy(PADDING, 0, result, 16, 16);
    return result;
  }

  /** @return the file key if the password is the user password, else null */
  private byte[] checkUserPassword(byte[] password) throws PdfException, IOException
  {
    byte[] fileKey = computeFileKey(password);
    byte[] expected = computeUserKey(fileKey);
    // Revision 2 compares all 32 bytes; later revisions compare only the first 16, because the
    // rest is padding.
    int n = revision == 2 ? 32 : 16;
    // A U shorter than the compared length never matches.
    if (userKey.length < n)
      return null;
    for (int i = 0; i < n; i++)
      if (expected[i] != userKey[i])
        return null;
    return fileKey;
  }

  /** The file key of a public key handler: SHA-1 of the seed and all recipient entries. */
  private byte[] computeRecipientKey(byte[] seed, PdfArray recipients) throws PdfException, IOException
  {
    MessageDigest md;
    try
    {
      md = MessageDigest.getInstance("SHA-1");
    }
    catch (GeneralSecurityException e)
    {
      throw new PdfException(e);
    }
    md.update(seed);
    for (int i = 0; i < recipients.size(); i++)
      md.update(((PdfString) recipients.get(i)).getBytes());
    // Tests V (getKeyBits) >= 4, where computeFileKey tests R.
    if (dictionary != null && dictionary.getKeyBits() >= 4 && !dictionary.isEncryptEnabled())
      md.update(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
    byte[] hash = md.digest();
    // keyLength/8 clamped to 5..20: 40 bits give 5 bytes, 128 give 16.
    byte[] key = new byte[Math.max(5, Math.min(20, keyLength / 8))];
    System.arraycopy(hash, 0, key, 0, key.length);
    return key;
  }

  private static byte[] xor(byte[] key, int value)
  {
    byte[] result = new byte[key.length];
    for (int i = 0; i < key.length; i++)
      result[i] = (byte) (key[i] ^ value);
    return result;
  }

  /** @return the data run through RC4 with the key (the same operation encrypts and decrypts) */
  protected static byte[] rc4(byte[] key, byte[] data) throws PdfException
  {
    try
    {
      Cipher cipher = Cipher.getInstance("ARCFOUR");
      cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
      return cipher.doFinal(data);
    }
    catch (GeneralSecurityException e)
    {
      throw new PdfException(e);
    }
  }

  private static byte[] toBytes(String text)
  {
    // One byte per character; characters above 0xFF become '?'.
    return text.getBytes(StandardCharsets.ISO_8859_1);
  }

  private static byte[] getBytes(EncryptDictionary encrypt, PdfName key) throws PdfException, IOException
  {
    PdfObject value = encrypt.get(key);
    return value instanceof PdfString ? ((PdfString) value).getBytes() : null;
  }

  /** @return the first string of the trailer's file identifier, empty when there is none */
  private static byte[] readFileId(EncryptDictionary encrypt) throws PdfException
  {
    try
    {
      PdfDocument2 document = encrypt.getDocument();
      PdfString id = document == null || document.getTrailer() == null ? null : document.getTrailer().getFileId();
      byte[] bytes = id == null ? null : id.getBytes();
      return bytes == null ? new byte[0] : bytes;
    }
    catch (PdfException e)
    {
      // Caught first so that it passes through without being wrapped.
      throw e;
    }
    catch (JpdfException e)
    {
      throw new PdfException(e);
    }
    catch (IOException e)
    {
      throw new PdfException(e);
    }
  }

  // ---------------------------------------------------------------- strings and streams

  /**
   * @return a new string with the bytes of the given one run through RC4 with the object key; the
   *         new string keeps the parent and extra data of the original
   */
  public PdfString decryptString(byte[] key, PdfString s) throws PdfException
  {
    byte[] b = s.getBytes();
    // Empty or missing bytes: the same object comes back, not a copy.
    if (b == null || b.length == 0)
      return s;
    b = rc4(key, b);
    // Keeps the hex or literal form of the original.
    PdfString result = s.isHex() ? new PdfHexString(b) : new PdfString(b);
    result.setParent(s.getParent());
    result.setExtraData(s.getExtraData());
    return result;
  }

  /** Runs the bytes of the string through RC4 with the object key, in place. */
  public void encryptString(byte[] key, PdfString s) throws PdfException
  {
    byte[] b = s.getBytes();
    if (b == null || b.length == 0)
      return;
    s.setBytes(rc4(key, b));
  }

  /** @return a copy of the stream with its data run through RC4 with the object key */
  public PdfBufferStream decryptStream(byte[] key, PdfBufferStream stream) throws PdfException, IOException
  {
    // Empty streams come back as they are. Others are copied, so the original keeps its encrypted
    // data.
    if (stream.getBuffer().length() <= 0)
      return stream;
    PdfBufferStream copy = (PdfBufferStream) stream.copy();
    ByteArrayBuilder data = copy.getBuffer();
    data.setData(rc4(key, data.toByteArray()));
    return copy;
  }

  /** Runs the data of the stream through RC4 with the object key, in place. */
  public void encryptStream(byte[] key, PdfBufferStream stream) throws PdfException, IOException
  {
    ByteArrayBuilder data = stream.getBuffer();
    if (data.length() <= 0)
      return;
    data.setData(rc4(key, data.toByteArray()));
  }

  // ---------------------------------------------------------------- properties

  public AccessPermissions getPermissions() throws PdfException, IOException
  {
    // Needs a successful authenticate, or the setup of the writing constructor.
    if (keyDerivation == null || keyDerivation.getKey() == null)
      throw new PdfAuthException("The document has not been opened");
    if (permissions == null)
      throw new PdfException("No permissions");
    // Owner password access gives every permission of the revision. Public key handlers always use
    // the permissions from their recipient bits.
    return ownerAccess && !publicKey ? SecurityHandlerFactory.getInstance().createPermissions(revision) : permissions;
  }

  /** @return the security type: 0x22 certificate, 0x21 password */
  public int getEncryptionMethod()
  {
    return publicKey ? SECURITY_CERTIFICATE : SECURITY_PASSWORD;
  }

  /** @return the encryption algorithm, Preferences.ENCRYPTION_RC4 */
  public int getVersion()
  {
    // Always the RC4 constant, whatever V is.
    return Preferences.ENCRYPTION_RC4;
  }

  /** @return the length of the file key in bits */
  public int getKeyBits()
  {
    // Once a key is set, its real length counts: a 5-byte key gives 40 bits.
    return keyDerivation == null || keyDerivation.getKey() == null ? keyLength : keyDerivation.getKey().length * 8;
  }
}
