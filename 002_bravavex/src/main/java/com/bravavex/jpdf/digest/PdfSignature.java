/*
 * Models a PDF signature dictionary that can be prepared for signing with a private key or
 * external source, written out, and later checked. signWithKey or setSignatureSource picks a
 * SignatureSource, then populateSignatureInfo reserves the Contents placeholder, stamps time and
 * subject-derived entries and sets the signed flag. While signed, writeTo emits Contents and
 * ByteRange first and records where the Contents value sits in the output. When not signed,
 * verify, getDigest and getCertificateChain build a signer from the stored entries, and
 * findSigningCertificate walks the certificate chain toward a trusted key store entry.
 */
package com.bravavex.jpdf.digest;

import com.bravavex.io.AsciiCodec;
import com.bravavex.io.BufferOutputStream;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteBufferInputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.keystore.CertificateUtils;
import com.bravavex.jpdf.objects.ByteString;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDate;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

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
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

public class PdfSignature extends PdfDictionary2
{
  /**
   * Named boolean constants; nothing in this class reads them.
   */
  public static final boolean ENABLED = true;
  public static final boolean DISABLED = false;

  /**
   * True after populateSignatureInfo or the copy constructor; selects the custom writeTo path and
   * makes the read-side methods (verify, getDigest, getCertificateChain) throw.
   */
  private boolean signed;

  /**
   * Either set while signing, or built lazily by createSigner from stored entries; verify always
   * rebuilds it.
   */
  private SignatureSource signer;

  /**
   * writeTo sets startOffset and endOffset to the builder lengths just before and just after the
   * Contents value is written.
   */
  public int startOffset;
  public int endOffset;
  public int placeholderOffset;

  /**
   * Shared by all instances. When it is 0, several branches (type check, signer selection, reason
   * and digest lookups) take their full path; other values skip them.
   */
  public static int state;

  // XOR-encoded string table
  private final static String[] strings = 
  {
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
  };

  /**
   * XORs each char with a key that cycles by position through 23, 4, 5, 77, 20, so index 7 uses 7
   * % 5 = 2, key 5. The result is interned.
   */
  private static String decode(String str)
  {
    char [] arr = str.toCharArray();
    for (int i = 0; i<arr.length; i++) 
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 23;
        break;
      case 1:
        key = 4;
        break;
      case 2:
        key = 5;
        break;
      case 3:
        key = 77;
        break;
      default:
        key = 20;
        break;
      }
      arr[i] = (char)(arr[i] ^ key);
    }
    return new String(arr).intern();
  }

  /**
   * When state is 0, the result is true only for type code 273. For any other state it just tests
   * the low bit of the type code; 273 is odd, so a signature still passes.
   */
  public static final boolean isVersion273(PdfObject source) 
  {
    int i = source.getTypeCode();
    if (state==0) i = (i == 273)? 1: 0;
    return ((i & 1) != 0);
  }

  /** Same as {@link #isVersion273(PdfObject)}: true for a signature dictionary. */
  public static boolean isSignature(PdfObject source)
  {
    return isVersion273(source);
  }

  public PdfSignature()
  {
    this.signed = false;
  }

  /**
   * Copies start out signed, so copy() yields an object that writes through the signed branch of
   * writeTo.
   */
  protected PdfSignature(PdfSignature copy)
  {
    super(copy);
    this.signed = true;
  }

  /**
   * Builds a nested dictionary with three sub-dictionaries and stores it under SIGNING_INFO. It
   * calls getFilter, which throws if no filter is set, so the callers set the filter first.
   */
  private void writeSigningInfo(Calendar time) throws JpdfException, IOException
  {
    PdfDictionary signI = new PdfDictionary2();

    PdfDictionary sigInfo = new PdfDictionary2();
    signI.put(PdfKeys.FILTER,sigInfo);

    PdfDictionary sigRef = new PdfDictionary2();
    signI.put(PdfKeys.SIG_REF,sigRef);
      
    PdfDictionary docChangeInfo = new PdfDictionary2();
    signI.put(PdfKeys.DOC_CHANGE_INFO,docChangeInfo);
     
    sigInfo.put(PdfKeys.DATE,new PdfDate(time));
    
    PdfName2 name = getFilter();
    // Only in state 0 does the sig-ref dictionary get its pre-release flag, reason name and build
    // revision, and sigInfo its copy of the filter name.
    if (state==0) 
    {
      if (null != name) sigInfo.put(PdfKeys.REASON,name);
      sigRef.put(PdfKeys.PRE_RELEASE,new PdfBoolean(false));
      sigRef.put(PdfKeys.REASON,PdfName2.of(strings[4]));
      sigRef.put(PdfKeys.BUILD_REVISION,new PdfNumber(393218));
    }
    PdfArray mdp = new PdfArray();
    sigRef.put(PdfKeys.MDP,mdp);
    // The single MDP entry is '/' followed by a system property (with a default) whose spaces
    // become underscores; a value "a b" becomes "/a_b".
    mdp.add(PdfName2.of(new StringBuffer().append('/').append(System.getProperty(strings[5],strings[3]).replace(' ','_')).toString()));
        
    docChangeInfo.put(PdfKeys.DATE,new PdfDate(time));

    put(PdfKeys.SIGNING_INFO,signI);
  }
  /**
   * Chooses the signer class from the SIGNER_NAME entry, passing in the raw Contents bytes. Both
   * getSignerName and getContents throw if their entry is absent.
   */
  private SignatureSource createSigner() throws JpdfException,IOException
  {
    int state = PdfSignature.state;
      
    String signatureType = getSignerName().toString();
    byte [] signature = getContents();
    int index = signatureType.indexOf(strings[16]);
    // In state 0, a name containing strings[16] gives a PkcsSigner with the embedded certificates.
    // Otherwise the name must contain strings[17] or the method throws with the name appended.
    if (state==0)
    {
      if (index >= 0) return new PkcsSigner(signatureType,signature,getCertificates());
      index = signatureType.indexOf(strings[17]);
      if (index < 0) throw new JpdfException(new StringBuffer().append(strings[18]).append(signatureType).toString());
    }
    try 
    {
      // Outside state 0, index still holds the strings[16] search result, so a match at position 0
      // gives DetachedSigner and any other result, including -1, gives EmbeddedSigner.
      boolean embedded = (state==0)? signatureType.endsWith(strings[19]): index != 0;
      if (embedded) return new EmbeddedSigner(signature);
      return new DetachedSigner(signature);
    } 
    catch (Exception fault) 
    {
      throw new JpdfException(fault);
    }
  }
  public PdfObject copy()
  {
    return new PdfSignature(this);
  }
  /**
   * Unsigned dictionaries use the inherited writer. Signed ones write Contents, then ByteRange,
   * then every other key, so the Contents position is fixed early and can be recorded.
   */
  public void writeTo(ByteArrayBuilder builder) throws IOException, PdfException
  {   
    if (!signed)
    {
      super.writeTo(builder);
      return;
    }
    builder.appendString(strings[21]);

    PdfObject contents = get(PdfKeys.CONTENTS);
    if (null != contents)
    {
      PdfKeys.CONTENTS.writeTo(builder);
      builder.appendChar(' ');
      startOffset = builder.getLength();
      contents.writeTo(builder);
      this.endOffset = builder.getLength();
      // ByteRange is written only when Contents exists. Each number is followed by a space, so [0
      // 10 20 30] comes out as "[0 10 20 30 ]".
      PdfArray byteRange = getByteRange();
      if (null != byteRange)
      {
        PdfKeys.BYTE_RANGE.writeTo(builder);
        builder.appendChar(' ').appendChar('[');
        for (int i = 0; i<byteRange.getRawItems().size(); i++)
        {
          PdfNumber number = (PdfNumber)byteRange.getRawItems().get(i);
          builder.appendString(AsciiCodec.NUMBER_FORMAT.format(number.getValue()));
          builder.appendChar(' ');
        }
        builder.appendChar(']');
      }
    }

    Iterator iter = keyIterator();
    while (iter.hasNext())
    {
      PdfName2 name = (PdfName2)iter.next();
      // contents and byte range are written above
      if (PdfKeys.CONTENTS.matches(name)) continue;
      if (PdfKeys.BYTE_RANGE.matches(name)) continue;
      PdfObject object = (PdfObject)getMap().get(name);
      name.writeTo(builder);
      builder.appendChar(' ');
      object.writeTo(builder);
    }
    builder.appendString(strings[22]);
  }
  public PdfArray getByteRange() throws PdfException,IOException
  {
    return (PdfArray)get(PdfKeys.BYTE_RANGE);
  }
  /**
   * Returns null when no CERTIFICATES entry exists. Type code 6 is one string holding every
   * certificate; type code 7 is an array with one string per certificate. Any other type throws.
   */
  public X509Certificate [] getCertificates() throws JpdfException,IOException
  {
    PdfObject objectCertificate = this.get(PdfKeys.CERTIFICATES);
    if (null == objectCertificate) return null;
    try 
    {
      CertificateFactory factory = CertificateFactory.getInstance(strings[1]);
      int objectTypeCode = objectCertificate.getTypeCode();
      if (6==objectTypeCode)
      {
        byte [] value = ((PdfString)objectCertificate).getBytes();
        Collection collection = factory.generateCertificates(new ByteBufferInputStream(value));
        return (X509Certificate [])collection.toArray(new X509Certificate[0]);
      }
      if (7!=objectTypeCode) 
      {
        throw new JpdfException(strings[0]);
      }
      PdfArray array = (PdfArray)objectCertificate;
      X509Certificate [] certList = new X509Certificate[array.size()];
      int i = 0;
      while (i<array.size())
      {
        // From each array element only the first certificate parsed is kept, so certList has
        // exactly one entry per array element.
        byte [] value = ((PdfString)array.get(i)).getBytes();
        Collection collection = factory.generateCertificates(new ByteArrayInputStream(value));
        certList[i] = ((X509Certificate [])collection.toArray(new X509Certificate[0]))[0];
        i++;
      }
      return certList;
    }
    catch (CertificateException fault) 
    {
      throw new JpdfException(fault);
    }
  }
  /**
   * Only usable on an unsigned signature. The signer is created once and cached in signer for
   * later calls to this method and getDigest.
   */
  public X509Certificate [] getCertificateChain() throws JpdfException,IOException
  {
    if (isSigned()) 
    {
      throw new SigningException(strings[13]);
    }
    if (null == signer)
    {
      signer = createSigner();
    }
    SignatureSource source = signer;
    return source.getCertificates();
  }
  public PdfString getDigestValue() throws JpdfException,IOException
  {
    return (PdfString)get(PdfKeys.DIGEST_VALUE);
  }
  public byte [] getContents() throws JpdfException,IOException
  {
    PdfString value = (PdfString)get(PdfKeys.CONTENTS);
    if (null == value)
    {
      throw new JpdfException(strings[15]);
    }
    return value.getBytes();
  }
  /**
   * Same guard and lazy creation as getCertificateChain, but returns the signer's signature bytes.
   */
  public byte [] getDigest() throws JpdfException,IOException
  {
    if (isSigned()) 
    {
      throw new SigningException(strings[14]);
    }
    if (null == signer)
    {
      signer = createSigner();
    }
    SignatureSource source = signer;
    return source.getSignature();
  }
  public PdfName2 getFilter() throws JpdfException,IOException
  {
    PdfName2 value = (PdfName2)get(PdfKeys.FILTER);
    if (null == value)
    {
      throw new JpdfException(strings[2]);
    }
    return value;
  }
  /**
   * Requires a ByteRange entry. It reads from the document parser's input through a
   * ByteRangeInputStream over this signature's range.
   */
  public InputStream openContentStream() throws JpdfException,IOException
  {
    if (null == getByteRange()) throw new JpdfException(strings[10]);
    return new ByteRangeInputStream(getDocument().getParser().getInput(),this);
  }
  public PdfString getContactText() throws JpdfException,IOException
  {
    return (PdfString)get(PdfKeys.CONTACT_INFO);
  }
  public Calendar getSigningTime() throws JpdfException,IOException
  {
    PdfString value = (PdfString)get(PdfKeys.SIGNING_TIME);
    if (null == value)
    {
      throw new JpdfException(strings[12]);
    }
    return PdfDate.toCalendar(value);
  }
  public PdfString getReason() throws JpdfException,IOException
  {
    return (PdfString)get(PdfKeys.REASON);
  }
  public PdfString getLocation() throws JpdfException,IOException
  {
    return (PdfString)get(PdfKeys.LOCATION);
  }
  public PdfArray getReferences() throws JpdfException,IOException
  {
    return (PdfArray)get(PdfKeys.REFERENCES);
  }
  public SignatureSource getSignatureSource()
  {
    return signer;
  }
  public PdfName2 getSignerName() throws JpdfException,IOException
  {
    PdfName2 value = (PdfName2)get(PdfKeys.SIGNER_NAME);
    if (null == value)
    {
      throw new JpdfException(strings[20]);
    }
    return value;
  }
  /**
   * Matches the 273 tested in isVersion273.
   */
  public int getTypeCode()
  {
    return 273;
  }
  public void addLock() throws JpdfException,IOException
  {
    setType(PdfKeys.SIGNATURE_TYPE);
  }
  public boolean isSigned()
  {
    return signed;
  }
  /**
   * Returns false if the certificate is outside its validity period at ltv, has an unsupported
   * critical extension, or is revoked on crl. A null crl skips the revocation check.
   */
  public boolean isValidCertificate(X509Certificate signCert,CRL crl,Date ltv)
  {  
    try 
    {
      signCert.checkValidity(ltv);
    } 
    catch (Exception err) 
    {
      return false;
    }  
    if (signCert.hasUnsupportedCriticalExtension())
    {
      return false;
    }
    if (null == crl)
    {
      return true;
    }
    if (crl.isRevoked(signCert))
    {
      return false;
    }
    return true;
  }
  public void setByteRange(PdfArray v) throws JpdfException,IOException
  {
    put(PdfKeys.BYTE_RANGE,v);
  }
  /**
   * A null array removes the entry, a single certificate is stored as one DER string, and two or
   * more (or zero) become an array of strings. These are the two shapes that getCertificates reads
   * back.
   */
  public void setCertificates(X509Certificate [] v) throws JpdfException,IOException
  {
    try 
    {
      if (null == v)
      {
        remove(PdfKeys.CERTIFICATES);
        return;
      }       
      if (v.length == 1)
      {
        BufferOutputStream os = new BufferOutputStream();
        os.write(v[0].getEncoded());
        os.close();
        put(PdfKeys.CERTIFICATES,new ByteString(os.toByteArray()));
        return;
      }
      PdfArray array = new PdfArray(v.length);
      int i = 0;
      while (i<v.length)
      {
        BufferOutputStream os = new BufferOutputStream();
        os.write(v[i].getEncoded());
        os.close();
        array.add(new ByteString(os.toByteArray()));
        i++;
      }
      put(PdfKeys.CERTIFICATES,array);
    }
    catch (CertificateEncodingException fault) 
    {
      throw new SigningException(fault);
    }
  }
  public void setDigestValue(PdfString v) throws JpdfException,IOException
  {
    put(PdfKeys.DIGEST_VALUE,v);
  }
  public void setContents(byte [] v) throws JpdfException,IOException
  {
    put(PdfKeys.CONTENTS,new ByteString(v));
  }
  public void setFilter(PdfName2 v) throws PdfException,IOException
  {
    put(PdfKeys.FILTER,v);
  }
  /**
   * Stores the value under CONTACT_INFO, the same key getContactText reads.
   */
  public void setSubFilter(PdfString v) throws JpdfException,IOException
  {
    put(PdfKeys.CONTACT_INFO,v);
  }
  public void setSigningTime(Calendar v) throws JpdfException,IOException
  {
    put(PdfKeys.SIGNING_TIME,new PdfDate(v));
  }
  public void setReason(PdfString v) throws JpdfException,IOException
  {
    put(PdfKeys.REASON,v);
  }
  public void setSigned(boolean v)
  {
    this.signed = v;
  }
  public void setLocation(PdfString v) throws JpdfException,IOException
  {
    put(PdfKeys.LOCATION,v);
  }
  public void setReferences(PdfArray v) throws JpdfException,IOException
  {
    put(PdfKeys.REFERENCES,v);
  }
  public void setSignerName(PdfName2 v) throws JpdfException,IOException
  {
    put(PdfKeys.SIGNER_NAME,v);
  }
  public void setSigner(VerifyOnlySignature source) throws JpdfException,IOException { setSignatureSource(source); }
  /**
   * Takes the filter and signer name from the source, drops the revision and embedded
   * certificates, then runs the same preparation as signWithKey.
   */
  public void setSignatureSource(VerifyOnlySignature source) throws JpdfException,IOException
  {
    setFilter(source.getFilter());
    setSignerName(source.getSignerName());
    remove(PdfKeys.REVISION);
    setCertificates(null);
    signer = source;
    populateSignatureInfo();
  }
  public void signWithKey(PrivateKey key,X509Certificate [] chain) throws JpdfException,IOException
  {
    String signatureType;
    
    // The document's default signature type selects the format. 80 embeds the chain under a PKCS
    // filter with revision 65539; 81 and 82 use the default filter with embedded or detached
    // signers and no embedded certificates. Any other value throws.
    switch (getDocument().getSettings().getDefaultSignatureType()) 
    {
    case 80:
      setFilter(PdfKeys.PKCS_FILTER);
      put(PdfKeys.REVISION,new PdfNumber(65539));
      setCertificates(chain);
      // The signer name brackets the lower-cased key algorithm, so an "RSA" key contributes "rsa".
      signatureType = new StringBuffer().append(strings[6]).append(key.getAlgorithm().toLowerCase()).append(strings[9]).toString();
      setSignerName(PdfName2.of(signatureType));
      signer = new PkcsSigner(signatureType,key,chain);
      populateSignatureInfo();
      return;
    case 81:
      setFilter(PdfKeys.DEFAULT_FILTER);
      setSignerName(PdfKeys.EMBEDDED_SIGNER);
      remove(PdfKeys.REVISION);
      setCertificates(null);
      signer = new EmbeddedSigner(strings[8],key,chain);
      populateSignatureInfo();
      return;
    case 82:
      setFilter(PdfKeys.DEFAULT_FILTER);
      setSignerName(PdfKeys.DETACHED_SIGNER);
      remove(PdfKeys.REVISION);
      setCertificates(null);
      signer = new DetachedSigner(key,chain);
      populateSignatureInfo();
      return;
    default:
      throw new SigningException(strings[7]);
    }
  }
  /**
   * Requires signer to be set and to return at least one certificate, since element 0's subject DN
   * is parsed. Contents is reserved before the signing info, and the same time value feeds both
   * SIGNING_TIME and the signing-info dates.
   */
  private void populateSignatureInfo() throws JpdfException,IOException,SigningException
  {    
    int state = PdfSignature.state;
    signed = true;
    // The placeholder is 16 bytes larger than the signer's size, so a size of 4096 reserves 4112
    // zero bytes.
    byte [] y2kSignature = new byte[signer.getSize() + 16];
    setContents(y2kSignature);
    setByteRange(null);
    /*
     * sign time
     */ 
    Calendar time = signer.getSigningTime();
    setSigningTime(time);

    put(PdfName2.of(strings[23]),new PdfString(strings[24]));
    writeSigningInfo(time);

    Map map = CertificateUtils.parseParameters(signer.getCertificates()[0].getSubjectDN().toString());
    setLocation(new PdfString(strings[28]));
    String value = (String)map.get(strings[25]);
    if (state==0)
    {
      if (null == value)
      {
        value = "";
      }
      setReason(new PdfString(value));
    }
    // Up to three subject fields, each trimmed, are joined by single spaces and the whole is
    // trimmed; values " A" and "B " give "A B". If none are present, an empty string is stored.
    StringBuffer subFilter = new StringBuffer();
    String parameterValue;
    parameterValue = (String)map.get("");
    if (null != parameterValue)
    {
      subFilter.append(parameterValue.trim()).append(' ');
    }
    parameterValue = (String)map.get(strings[26]);
    if (null != parameterValue)
    {
      subFilter.append(parameterValue.trim()).append(' ');
    }
    parameterValue = (String)map.get("");
    if (null != parameterValue)
    {
      subFilter.append(parameterValue.trim()).append(' ');
    }
    setSubFilter(new PdfString(subFilter.toString().trim()));
    parameterValue = (String)map.get("");
    // In state 0, a missing first lookup falls back to the strings[27] field. The digest value is
    // set only if one of the lookups found something.
    if (state==0)
    {
      if (null == parameterValue)
      {
        parameterValue = (String)map.get(strings[27]);
      }
    }
    if (null != parameterValue)
    {
      setDigestValue(new PdfString(parameterValue));
    }
    signer.reset();
    // After the signer is reset, the catalog root gets SIGNATURE_FLAGS 3.
    getDocument().getCatalog().getRoot().put(PdfKeys.SIGNATURE_FLAGS, new PdfNumber(3));
  }
  /**
   * Only for unsigned signatures. It always rebuilds the signer from stored entries, then feeds it
   * the byte-range stream. SigningException is wrapped, and the stream is closed even on failure.
   */
  public boolean verify() throws JpdfException,IOException
  {
    if (isSigned()) 
    {
      throw new SigningException(strings[11]);
    }
    signer = createSigner();
    boolean result;

    InputStream stream = null;
    try 
    {
      stream = openContentStream();
      result = signer.verify(stream);
    }
    catch (SigningException fault)
    {
      throw new JpdfException(fault);
    }
    finally
    {
      if (null != stream) stream.close();
    }
    return result;
  }
  /*
   * returns null when a trusted issuer was found in the key store,
   * otherwise the certificate at which the check stopped
   */
  public X509Certificate findSigningCertificate(KeyStore trustedKeyStore,CRL crl) throws GeneralSecurityException,JpdfException,IOException
  {
    // Needs SIGNING_TIME and an unsigned signature (via getCertificateChain). Validity and
    // revocation are judged at the signing time, not the current time.
    Date signingTime = getSigningTime().getTime();
    X509Certificate [] certificateChain = getCertificateChain();
    X509Certificate signCert = certificateChain[0];
    // Each pass first checks the current certificate against the trusted store. If none verifies
    // it, the pass moves to an issuer found in the embedded chain; with no such issuer, the
    // current certificate is returned.
    while (true)
    {
      /*
       * checks if the certificates from the pdf-signature is valid
       */
      if (!isValidCertificate(signCert,crl,signingTime))
      {
        return signCert;
      }
      /*
       * checks the signature certificate if it is valid towards the keystore 
       */
      for (Enumeration elements = trustedKeyStore.aliases();elements.hasMoreElements();)
      {
        String alias = (String)elements.nextElement();
        if (!trustedKeyStore.isCertificateEntry(alias))
        {
          continue;
        }
        Certificate certificate = trustedKeyStore.getCertificate(alias);
        if (!(certificate instanceof X509Certificate))
        {
          continue;
        }
        if (!isValidCertificate((X509Certificate)certificate,crl,signingTime))
        {
          continue;
        }
        try 
        {
          signCert.verify(certificate.getPublicKey());
          /*
           * Found certificate and constraints
           */ 
          return null;
        } 
        catch (Exception fault) 
        {
          continue;
        }
      }
      // move up to the issuer within the embedded chain
      boolean isCertificateEntry = false;
      // Bit 5 of key usage is keyCertSign. A candidate must differ from the current certificate,
      // be valid, be a CA, and have a key that verifies the current certificate. Only
      // SignatureException is swallowed; other verification errors propagate.
      for (int i = 0;i<certificateChain.length;i++)
      {
        // only a certificate authority may issue: basic constraints CA, and certificate signing if key usage is named
        if (certificateChain[i]!=signCert && isValidCertificate(certificateChain[i],crl,signingTime)
            && certificateChain[i].getBasicConstraints() >= 0
            && (certificateChain[i].getKeyUsage() == null || certificateChain[i].getKeyUsage()[5]))
        {
          try 
          {
            signCert.verify(certificateChain[i].getPublicKey());
            isCertificateEntry = true;
            signCert = certificateChain[i];
            break;
          } 
          catch (SignatureException fault) 
          {
            /* expected */
          }
        }
      }
      if (!isCertificateEntry)
      {
        return signCert;
      }
    }
  }
}
