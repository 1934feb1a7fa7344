package com.bravavex.jpdf.crypto.cms;

import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

/**
 * Builds a CMS enveloped data structure: the content is encrypted with a fresh key, and that key
 * is encrypted with the public key of each recipient's certificate.
 */
public class EnvelopedDataGenerator
{
  /**
   * Recipients are kept in the order added. Each gets its own key transport entry for the one
   * content key.
   */
  private final List<X509Certificate> recipients = new ArrayList<X509Certificate>();

  public EnvelopedDataGenerator()
  {
  }

  public void addRecipient(X509Certificate certificate)
  {
    recipients.add(certificate);
  }

  /**
   * Encrypts the content for the recipients added.
   *
   * @param content the content
   * @param algorithm object identifier of the content encryption algorithm
   * @param provider the JCE provider to use, null for the default providers
   */
  public EnvelopedData generate(ByteContent content, String algorithm, String provider)
      throws NoSuchProviderException, CmsException
  {
    // An unknown provider name fails before any work. A null provider means the default JCE
    // providers are used for both key transport and content encryption.
    boolean named = provider != null;
    if (named && Security.getProvider(provider) == null)
      throw new NoSuchProviderException(provider);
    // The algorithm must be dotted OID text. Otherwise ASN1ObjectIdentifier throws
    // IllegalArgumentException, which is not wrapped.
    ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(algorithm);
    try
    {
      CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
      for (X509Certificate certificate : recipients)
      {
        JceKeyTransRecipientInfoGenerator info = new JceKeyTransRecipientInfoGenerator(certificate);
        // The same named provider serves every recipient's key transport and the content
        // encryptor.
        if (named)
          info.setProvider(provider);
        generator.addRecipientInfoGenerator(info);
      }
      JceCMSContentEncryptorBuilder encryptor = new JceCMSContentEncryptorBuilder(oid);
      if (named)
        encryptor.setProvider(provider);
      return new EnvelopedData(generator.generate(content.toTypedData(), encryptor.build()));
    }
    catch (CMSException e)
    {
      throw new CmsException(e.getMessage(), e);
    }
    catch (CertificateEncodingException e)
    {
      throw new CmsException(e.getMessage(), e);
    }
  }
}
