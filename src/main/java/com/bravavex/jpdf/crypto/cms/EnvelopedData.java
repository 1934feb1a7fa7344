package com.bravavex.jpdf.crypto.cms;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.RecipientInformation;

/**
 * A CMS enveloped data structure (PKCS#7): content encrypted for a set of recipients. A public key
 * security handler keeps one per recipient group in its Recipients array.
 */
public class EnvelopedData
{
  private final CMSEnvelopedData data;

  /** Reads the DER encoded structure. */
  public EnvelopedData(byte[] encoded) throws CmsException
  {
    // A parse failure is rethrown as CmsException with the Bouncy Castle exception as its cause.
    try
    {
      this.data = new CMSEnvelopedData(encoded);
    }
    catch (CMSException e)
    {
      throw new CmsException(e.getMessage(), e);
    }
  }

  EnvelopedData(CMSEnvelopedData data)
  {
    this.data = data;
  }

  /** @return the recipients */
  public RecipientStore getRecipientStore()
  {
    // Each call builds a new list of wrappers, in the order Bouncy Castle lists the recipients.
    List<RecipientInfo> list = new ArrayList<RecipientInfo>();
    for (RecipientInformation info : data.getRecipientInfos().getRecipients())
      list.add(new RecipientInfo(info));
    return new RecipientStore(list);
  }

  /** @return the DER encoding */
  public byte[] getEncoded() throws IOException
  {
    return data.getEncoded();
  }

  /** The recipients of an enveloped data structure. */
  public static final class RecipientStore
  {
    private final List<RecipientInfo> recipients;

    RecipientStore(List<RecipientInfo> recipients)
    {
      this.recipients = recipients;
    }

    /**
     * This returns the store's own list, not a copy.
     */
    public Collection<RecipientInfo> getRecipients()
    {
      return recipients;
    }
  }
}
