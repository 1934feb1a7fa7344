/*
 * Models a PDF signature dictionary that can prepare a new signature or work with one already
 * stored. For signing, setKeyAndCertificates or prepareSignature set the filter, sub-filter and
 * certificate entries, choose a PdfSigner and call writeSignatureDictionary, which marks the
 * object signed, reserves the contents space and adds entries derived from the signer's
 * certificate subject. writeTo then writes the contents value first and records byteRangeStart and
 * byteRangeEnd around it. For stored signatures, sign, getSignatureBytes and getSignerCertificates
 * build a signer from the stored filter and contents, and findSigningCertificate walks the
 * embedded chain toward a key store entry.
 */
package com.bravavex.jpdf.signature;

import com.bravavex.io.BufferInputStream;
import com.bravavex.io.BufferOutputStream;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDate;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfHexString;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.security.certificate.CertificateUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

public final class PdfSignature extends com.bravavex.jpdf.digest.PdfSignature {
  public static final boolean ENABLED = true;
  public static final boolean DISABLED = false;
  /**
   * Set by writeSignatureDictionary and the copy constructor; while true, writeTo uses the custom
   * layout and the methods that build a signer from stored entries refuse to run.
   */
  private boolean signed;
  /**
   * Either assigned directly by prepareSignature or setKeyAndCertificates, or built lazily by
   * createSigner from the stored filter and contents.
   */
  private PdfSigner signer;
  /**
   * Offset in the output buffer where the contents value starts, recorded by writeTo in signed
   * mode.
   */
  public int byteRangeStart;
  /**
   * Offset just past the contents value, so the span from byteRangeStart to here is the reserved
   * value.
   */
  public int byteRangeEnd;
  public int position;
  public static boolean active;
  /**
   * Filled once by the static initializer; entries are used as exception messages, names and
   * property keys by index.
   */
  private static final String[] strings;


  public PdfSignature() {
    signed = false;
  }


  /**
   * Marks the copy signed whatever the source's flag was, so a copy always serializes in the
   * signed layout.
   */
  public PdfSignature(PdfSignature signature) {
    super(signature);
    signed = true;
  }


  public void setChain(PdfArray chain) throws PdfException, IOException {
    put(PdfNames.CHAIN, chain);
  }


  public PdfSigner getSigner() {
    return signer;
  }


  public PdfArray getChain() throws PdfException, IOException {
    return (PdfArray) get(PdfNames.CHAIN);
  }


  /**
   * A null array removes the entry, one certificate is stored as a single hex string and more are
   * stored as an array of hex strings; an empty array yields an empty PdfArray.
   */
  public void setCertificates(X509Certificate[] certs) throws PdfException, IOException {
    try {
      if (certs == null) {
        remove(PdfNames.CERT);
        return;
      }

      if (certs.length == 1) {
        BufferOutputStream baos = new BufferOutputStream();
        baos.write(certs[0].getEncoded());
        baos.close();
        put(PdfNames.CERT, new PdfHexString(baos.toByteArray()));
        return;
      }

      PdfArray array = new PdfArray(certs.length);
      for (int i = 0; i < certs.length; i++) {
        BufferOutputStream baos = new BufferOutputStream();
        baos.write(certs[i].getEncoded());
        baos.close();
        array.add(new PdfHexString(baos.toByteArray()));
      }
      put(PdfNames.CERT, array);

    } catch (CertificateEncodingException e) {
      // Encoding failures are rethrown as SigningException so callers see a PDF-level error.
      throw new SigningException(e);
    }
  }


  /**
   * Returns null when the entry is absent; otherwise it reads the two layouts setCertificates
   * writes, and any other object type raises a PdfException.
   */
  public X509Certificate[] getCertificates() throws PdfException, IOException {
    PdfObject value = get(PdfNames.CERT);
    if (value == null) {
      return null;
    }

    try {
      CertificateFactory factory = CertificateFactory.getInstance(strings[2]);
      // Type 6 is read as a string and may hold several concatenated certificates, all of which
      // are returned.
      if (value.getType() == 6) {
        byte[] certmem = ((PdfString) value).getBytes();
        return factory.generateCertificates(new BufferInputStream(certmem)).toArray(new X509Certificate[0]);
      }

      if (value.getType() != 7) {
        throw new PdfException(strings[1]);
      }

      PdfArray array = (PdfArray) value;
      X509Certificate[] arrCertificate = new X509Certificate[array.size()];
      for (int i = 0; i < array.size(); i++) {
        byte[] certmem2 = ((PdfString) array.getItem(i)).getBytes();
        // Only the first certificate parsed from each array item is kept, so the result has
        // exactly one slot per item.
        arrCertificate[i] = ((X509Certificate[]) factory.generateCertificates(new ByteArrayInputStream(certmem2)).toArray(new X509Certificate[0]))[0];
      }

      return arrCertificate;
    } catch (CertificateException ce) {
      throw new PdfException(ce);
    }
  }


  /**
   * Works only on a dictionary not yet signed by this object; the signer built here is cached and
   * shared with getSignatureBytes.
   */
  public X509Certificate[] getSignerCertificates() throws PdfException, IOException {
    if (isSigned()) {
      throw new SigningException(strings[18]);
    }

    if (this.signer == null) {
      this.signer = createSigner();
    }

    return this.signer.getCertificateChain();
  }


  public void setContents(byte[] contents) throws PdfException, IOException {
    put(PdfNames.CONTENTS, new PdfHexString(contents));
  }


  /**
   * Throws instead of returning null, so callers such as createSigner can rely on a value.
   */
  public byte[] getContents() throws PdfException, IOException {
    PdfString ret = (PdfString) get(PdfNames.CONTENTS);
    if (ret == null) {
      throw new PdfException(strings[20]);
    }

    return ret.getBytes();
  }


  public void setSubFilter(PdfName subFilter) throws PdfException, IOException {
    put(PdfNames.SUB_FILTER, subFilter);
  }


  public PdfName getSubFilter() throws PdfException, IOException {
    PdfName ret = (PdfName) get(PdfNames.SUB_FILTER);
    if (ret == null) {
      throw new PdfException(strings[13]);
    }

    return ret;
  }


  public PdfString getContactInfo() throws PdfException, IOException {
    return (PdfString) get(PdfNames.CONTACT_INFO);
  }


  public PdfString getLocation() throws PdfException, IOException {
    return (PdfString) get(PdfNames.LOCATION);
  }


  public void setSigningTime(Calendar signingTime) throws PdfException, IOException {
    put(PdfNames.SIGNING_TIME, new PdfDate(signingTime));
  }


  /**
   * Throws when the entry is absent; findSigningCertificate depends on this value for every
   * validity check.
   */
  public Calendar getSigningTime() throws PdfException, IOException {
    PdfString psigningTime = (PdfString) get(PdfNames.SIGNING_TIME);
    if (psigningTime == null) {
      throw new PdfException(strings[26]);
    }

    return PdfDate.toCalendar(psigningTime);
  }


  public PdfString getName() throws PdfException, IOException {
    return (PdfString) get(PdfNames.NAME);
  }


  public PdfString getReason() throws PdfException, IOException {
    return (PdfString) get(PdfNames.REASON);
  }


  public void setReason(PdfString reason) throws PdfException, IOException {
    put(PdfNames.REASON, reason);
  }


  public void setLocation(PdfString location) throws PdfException, IOException {
    put(PdfNames.LOCATION, location);
  }


  public void setContactInfo(PdfString contact) throws PdfException, IOException {
    put(PdfNames.CONTACT_INFO, contact);
  }


  public void setFilter(PdfName filter) throws PdfException, IOException {
    put(PdfNames.FILTER, filter);
  }


  public PdfName2 getFilter() throws PdfException, IOException {
    PdfName2 ret = (PdfName2) get(PdfNames.FILTER);
    if (ret == null) {
      throw new PdfException(strings[0]);
    }

    return ret;
  }


  /**
   * 273 is the code getType returns for this class, so this detects signature dictionaries by
   * type.
   */
  public static final boolean hasFlag(PdfObject value) {
    return value.getType() == 273;
  }

  /** Same as {@link #hasFlag(PdfObject)}: true for a signature dictionary. */
  public static boolean isSignature(PdfObject value) {
    return hasFlag(value);
  }


  public PdfArray getReferences() throws PdfException, IOException {
    return (PdfArray) get(PdfNames.REFERENCE);
  }


  public void setReferences(PdfArray references) throws PdfException, IOException {
    put(PdfNames.REFERENCE, references);
  }


  @Override
  public int getType() {
    return 273;
  }


  @Override
  public PdfObject copy() {
    return new PdfSignature(this);
  }


  /**
   * Always replaces any cached signer with one built from the stored entries, then feeds it the
   * byte-range stream; the stream is closed in the finally block even when processing fails.
   */
  public boolean sign() throws PdfException, IOException {
    if (isSigned()) {
      throw new SigningException(strings[19]);
    }

    this.signer = createSigner();
    InputStream is = null;
    try {
      is = getDataStream();
      return this.signer.processStream(is);
    } catch (SigningException e) {
      throw new PdfException(e);
    } finally {
      if (is != null) {
        is.close();
      }
    }
  }


  /**
   * Needs the chain entry, because ByteRangeInputStream uses this dictionary to select the
   * document bytes read from the source.
   */
  public InputStream getDataStream() throws PdfException, IOException {
    if (getChain() == null) {
      throw new PdfException(strings[25]);
    }

    return new ByteRangeInputStream(getDocument().getSource().getInputStream(), this);
  }


  /**
   * Any exception from the date check counts as invalid; an unsupported critical extension also
   * fails, and a null CRL skips the revocation check.
   */
  public boolean isCertificateValid(X509Certificate certificate, CRL crl, Date signingDate) {
    try {
      certificate.checkValidity(signingDate);
    } catch (Exception ignored) {
      return false;
    }

    if (certificate.hasUnsupportedCriticalExtension()) {
      return false;
    }

    if (crl == null) {
      return true;
    }

    return !crl.isRevoked(certificate);
  }


  /**
   * Returns null when the walk reaches a valid key store certificate that verifies the current
   * one; otherwise returns the certificate where it stopped, either the first invalid one or one
   * with no issuer among the embedded certificates. Example: embedded [leaf, intermediate] with
   * the root in the key store gives leaf, then intermediate, then null.
   */
  public X509Certificate findSigningCertificate(KeyStore keyStore, CRL crl) throws GeneralSecurityException, PdfException, IOException {
    Date signingDate = getSigningTime().getTime();
    X509Certificate[] pcks7certs = getSignerCertificates();
    // The first embedded certificate is taken as the signer's own certificate.
    X509Certificate verifyingCert = pcks7certs[0];
    while (true) {
      if (!isCertificateValid(verifyingCert, crl, signingDate)) {
        return verifyingCert;
      }

      // a trusted key store entry that verifies the current certificate ends the search
      Enumeration aliases = keyStore.aliases();
      while (aliases.hasMoreElements()) {
        String alias = (String) aliases.nextElement();
        if (keyStore.isCertificateEntry(alias)) {
          Certificate x509 = keyStore.getCertificate(alias);
          if (x509 instanceof X509Certificate) {
            if (isCertificateValid((X509Certificate) x509, crl, signingDate)) {
              try {
                verifyingCert.verify(x509.getPublicKey());
                return null;
              } catch (Exception ignored) {
              }
            }
          }
        }
      }

      // otherwise move up to the embedded certificate that issued the current one
      int i = 0;
      while (i < pcks7certs.length) {
        // only a certificate authority may issue: basic constraints CA, and certificate signing if key usage is named
        if (pcks7certs[i] != verifyingCert && isCertificateValid(pcks7certs[i], crl, signingDate)
            && pcks7certs[i].getBasicConstraints() >= 0
            && (pcks7certs[i].getKeyUsage() == null || pcks7certs[i].getKeyUsage()[5])) {
          try {
            verifyingCert.verify(pcks7certs[i].getPublicKey());
            verifyingCert = pcks7certs[i];
            // Jumping past the end makes the following increment leave i at length plus three, so
            // the check below sees that an issuer was found and the outer loop repeats with the
            // new certificate.
            i = pcks7certs.length + 2;
          } catch (SignatureException ignored) {
          }
        }
        i++;
      }

      // i equals the length only when the scan finished without finding an issuer.
      if (i == pcks7certs.length) {
        return verifyingCert;
      }
    }
  }


  /**
   * A filter containing strings[15] gives a FilterSigner with the stored certificates; otherwise
   * the filter must contain strings[14], and ending with strings[17] picks the alternate signer.
   * Constructor failures are wrapped in PdfException.
   */
  private PdfSigner createSigner() throws PdfException, IOException {
    String filter = getFilter().toString();
    byte[] contents = getContents();
    int pos = filter.indexOf(strings[15]);
    if (pos >= 0) {
      return new FilterSigner(filter, contents, getCertificates());
    }

    pos = filter.indexOf(strings[14]);
    if (pos < 0) {
      throw new PdfException(strings[16] + filter);
    }

    try {
      if (filter.endsWith(strings[17])) {
        return new AlternatePrivateKeySigner(contents);
      }

      return new PrivateKeySigner(contents);
    } catch (Exception e) {
      throw new PdfException(e);
    }
  }


  /**
   * Filter names come from the adapter, and the revision and certificate entries are cleared
   * before the dictionary is written.
   */
  public void prepareSignature(CustomSignerAdapter signer) throws PdfException, IOException {
    setFilter(signer.getFilterName());
    setSubFilter(signer.getSubFilterName());
    remove(PdfNames.REVISION);
    setCertificates((X509Certificate[]) null);
    this.signer = signer;
    writeSignatureDictionary();
  }


  /**
   * The document's default signature type picks the layout; any value other than the three handled
   * ones throws.
   */
  public void setKeyAndCertificates(PrivateKey key, X509Certificate[] certs) throws PdfException, IOException {
    switch (getDocument().getSettings().getDefaultSignatureType()) {
      case 80:
        // Only this layout stores the certificates in the dictionary and sets a revision number.
        setSubFilter(PdfNames.SUB_FILTER_WITH_CERTIFICATES);
        put(PdfNames.REVISION, new PdfNumber(65539));
        setCertificates(certs);
        // The key algorithm is lowercased before it is inserted, so "RSA" becomes "rsa" inside the
        // filter name.
        String algo = strings[24] + key.getAlgorithm().toLowerCase() + strings[23];
        setFilter(PdfName.valueOf(algo));
        this.signer = new FilterSigner(algo, key, certs);
        writeSignatureDictionary();
        return;
      case 81:
        // The two embedded layouts clear the certificate entry and differ only in filter and
        // signer class.
        setSubFilter(PdfNames.SUB_FILTER_EMBEDDED);
        setFilter(PdfNames.FILTER_ALTERNATE);
        remove(PdfNames.REVISION);
        setCertificates((X509Certificate[]) null);
        this.signer = new AlternatePrivateKeySigner(strings[22], key, certs);
        writeSignatureDictionary();
        return;
      case 82:
        setSubFilter(PdfNames.SUB_FILTER_EMBEDDED);
        setFilter(PdfNames.FILTER_PRIVATE_KEY);
        remove(PdfNames.REVISION);
        setCertificates((X509Certificate[]) null);
        this.signer = new PrivateKeySigner(key, certs);
        writeSignatureDictionary();
        return;
      default:
        throw new SigningException(strings[21]);
    }
  }


  /**
   * Must run after the signer is set, because the contents size, signing time and subject come
   * from it.
   */
  private void writeSignatureDictionary() throws PdfException, IOException, SigningException {
    // Set first, so later writes of this dictionary use the layout that records the byte range.
    this.signed = true;
    // reserve room for the signature bytes
    setContents(new byte[this.signer.getSignatureSize() + 16]);
    setChain((PdfArray) null);
    Calendar cal = this.signer.getSigningTime();
    setSigningTime(cal);
    PdfName dateFormatName = PdfName.valueOf(strings[7]);
    put(dateFormatName, new PdfString(strings[10]));
    writeDictionaries(cal);
    // The subject name of the first chain certificate is split into a parameter map that supplies
    // location, contact info and name.
    Map<String, String> parameters = CertificateUtils.parseParameters(this.signer.getCertificateChain()[0].getSubjectDN().toString());
    setReason(new PdfString(strings[11]));
    String location = parameters.get(strings[9]);
    // A missing location becomes an empty string, so the entry is always written.
    if (location == null) {
      location = "";
    }

    setLocation(new PdfString(location));
    StringBuffer buf = new StringBuffer();
    String str = parameters.get("");
    if (str != null) {
      buf.append(str.trim()).append(' ');
    }

    str = parameters.get(strings[8]);
    if (str != null) {
      buf.append(str.trim()).append(' ');
    }

    str = parameters.get("");
    if (str != null) {
      buf.append(str.trim()).append(' ');
    }

    // Parts are each trimmed and joined with single spaces, and the trailing space is trimmed off.
    setContactInfo(new PdfString(buf.toString().trim()));
    str = parameters.get("");
    if (str == null) {
      str = parameters.get(strings[6]);
    }

    // The name entry is only written when one of the looked-up parameters exists.
    if (str != null) {
      setName(new PdfString(str));
    }

    // The signer is reset after the dictionary has been written.
    this.signer.reset();
    // Signature flags are set on the catalog root.
    getDocument().getCatalog().getRoot().put(PdfNames.SIGNATURE_FLAGS, new PdfNumber(3));
  }


  /**
   * Builds the build-properties dictionary with three sub-dictionaries, each dated with the same
   * calendar as the signing time.
   */
  private void writeDictionaries(Calendar cal) throws PdfException, IOException {
    PdfDictionary2 v = new PdfDictionary2();
    PdfDictionary2 vv = new PdfDictionary2();
    v.put(PdfNames.SUB_FILTER, vv);
    PdfDictionary2 tr = new PdfDictionary2();
    v.put(PdfNames.HANDLER_PROPERTIES, tr);
    PdfDictionary2 nt = new PdfDictionary2();
    v.put(PdfNames.APP_PROPERTIES, nt);
    vv.put(PdfNames.DATE, new PdfDate(cal));
    PdfName subFilter = getSubFilter();
    // getSubFilter throws when the entry is absent, so this runs after a sub-filter has been set.
    if (subFilter != null) {
      vv.put(PdfNames.LOCATION, subFilter);
    }

    tr.put(PdfNames.NON_EMBEDDED_FONT_WARNING, new PdfBoolean(false));
    tr.put(PdfNames.LOCATION, PdfName.valueOf(strings[4]));
    tr.put(PdfNames.HANDLER_REVISION, new PdfNumber(393218));

    PdfArray voandh = new PdfArray();
    tr.put(PdfNames.NAME_LIST, voandh);
    // A system property, with a default, names the entry in the name list; spaces become
    // underscores and a slash is prepended, so "a b" becomes "/a_b".
    String propertyValue = System.getProperty(strings[5], strings[3]);
    voandh.add(PdfName.valueOf(new StringBuffer().append('/').append(propertyValue.replace(' ', '_')).toString()));
    nt.put(PdfNames.DATE, new PdfDate(cal));
    put(PdfNames.BUILD_PROPERTIES, v);
  }


  public void setName(PdfString name) throws PdfException, IOException {
    put(PdfNames.NAME, name);
  }


  /**
   * True when this object set its own flag or the superclass reports a signature.
   */
  public boolean isSigned() {
    return signed || super.isSigned();
  }


  public void setSigned(boolean signed) {
    this.signed = signed;
  }


  @Override
  public void writeTo(ByteArrayBuilder buffer) throws IOException, PdfException {
    // Unsigned dictionaries use the generic serialization.
    if (!signed) {
      super.writeTo(buffer);
      return;
    }

    buffer.appendString(strings[28]);
    PdfObject contents = get(PdfNames.CONTENTS);
    // Contents is written first so its offsets can be recorded before any other entry shifts the
    // buffer.
    if (contents != null) {
      PdfNames.CONTENTS.writeTo(buffer);
      buffer.appendChar(' ');
      // offsets around the contents value, excluded from the signed data
      byteRangeStart = buffer.length();
      contents.writeTo(buffer);
      byteRangeEnd = buffer.length();

      // The chain follows the contents, with each item written as a plain decimal integer.
      PdfArray chain = getChain();
      if (chain != null) {
        PdfNames.CHAIN.writeTo(buffer);
        buffer.appendChar(' ');
        buffer.appendChar('[');
        for (int i = 0; i < chain.getRoot().size(); i++) {
          PdfNumber item = (PdfNumber) chain.getRoot().get(i);
          buffer.appendString(PdfNumber.decimalFormat.format(item.intValue()));
          buffer.appendChar(' ');
        }
        buffer.appendChar(']');
      }
    }

    Iterator<PdfName> iterator = keyIterator();
    while (iterator.hasNext()) {
      PdfName key = iterator.next();
      // Contents and chain were already written above, so they are skipped to avoid duplicate
      // keys.
      if (PdfNames.CONTENTS.matches(key) || PdfNames.CHAIN.matches(key)) {
        continue;
      }

      PdfObject value = (PdfObject) getMap().get(key);
      key.writeTo(buffer);
      buffer.appendChar(' ');
      value.writeTo(buffer);
    }

    buffer.appendString(strings[27]);
  }


  public void writeDefault() throws PdfException, IOException {
    setType(PdfNames.SIGNATURE_TYPE);
  }


  /**
   * Same precondition and lazy signer creation as getSignerCertificates.
   */
  public byte[] getSignatureBytes() throws PdfException, IOException {
    if (isSigned()) {
      throw new SigningException(strings[12]);
    }

    if (this.signer == null) {
      this.signer = createSigner();
    }

    return this.signer.getSignatureBytes();
  }


  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[29];
    // Each character is XORed with a key chosen by its position modulo 5; position 7 gives 7 % 5 =
    // 2 and key 89.
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      // repeating five-value XOR key
      for (int pos = 0; pos < chars.length; pos++) {
        int key;
        switch (pos % 5) {
          case 0:
            key = 94;
            break;
          case 1:
            key = 82;
            break;
          case 2:
            key = 89;
            break;
          case 3:
            key = 11;
            break;
          default:
            key = 102;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      // Results are interned and stored at the same index as their source.
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
  }
}
