package com.bravavex.jpdf.crypto.cms;

import java.math.BigInteger;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.KeyTransRecipientId;
import org.bouncycastle.cms.RecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;

/**
 * One recipient of a CMS enveloped data structure: who it is (issuer and serial number of its
 * certificate) and the content, which it opens with its private key.
 */
public class RecipientInfo
{
  private final RecipientInformation info;

  RecipientInfo(RecipientInformation info)
  {
    this.info = info;
  }

  /** @return the id of the recipient; a recipient not named by a certificate has serial number -1 */
  public KeyTransRecipientId getRecipientId()
  {
    RecipientId id = info.getRID();
    if (id instanceof KeyTransRecipientId && ((KeyTransRecipientId) id).getSerialNumber() != null)
      return (KeyTransRecipientId) id;
    return new KeyTransRecipientId(null, BigInteger.valueOf(-1));
  }

  /**
   * Decrypts the content with the recipient's private key.
   *
   * @param key the private key of the recipient
   * @param provider the JCE provider to use, null or empty for the default providers
   * @return the content
   */
  public byte[] getContent(PrivateKey key, String provider) throws CmsException, NoSuchProviderException
  {
    JceKeyTransEnvelopedRecipient recipient = new JceKeyTransEnvelopedRecipient(key);
    // An empty provider name also means the default providers here. A non-empty unknown name fails
    // before any decryption.
    if (provider != null && provider.length() > 0)
    {
      if (Security.getProvider(provider) == null)
        throw new NoSuchProviderException(provider);
      recipient.setProvider(provider);
    }
    try
    {
      // A key that does not open this recipient's entry makes Bouncy Castle fail, and that failure
      // is rethrown as CmsException.
      return info.getContent(recipient);
    }
    catch (CMSException e)
    {
      throw new CmsException(e.getMessage(), e);
    }
  }
}
