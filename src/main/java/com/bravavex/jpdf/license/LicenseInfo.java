package com.bravavex.jpdf.license;

import com.bravavex.crypto.RsaKey;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * What a licence file says (products and versions, trial period, output flags), loaded from its
 * stream. This stand-in accepts no licence key: {@link #isLicenseKeyValid()} and
 * {@link #isLicensed()} answer false, so nothing is licensed; without a licence file nothing is
 * loaded at all.
 */
public final class LicenseInfo
{
  private final RsaKey publicKey;

  private final Properties values = new Properties();

  private final Products products = new Products();

  private boolean loaded;

  LicenseInfo(RsaKey publicKey)
  {
    this.publicKey = publicKey;
  }

  /** Reads the licence file: lines of key = value. */
  void load(InputStream in) throws IOException
  {
    if (in == null)
      throw new IOException("No licence file");
    // Uses the Properties format. When a key appears twice, the later value overrides the earlier
    // one.
    values.load(in);
    loaded = true;
  }

  /** @return true when a licence file was read */
  boolean isValid()
  {
    return loaded;
  }

  /** Reads the product list of the licence file. */
  void initialize()
  {
    // The list is reset first, so a file without "products" leaves an empty list rather than a
    // previous one.
    products.entries = new ProductEntry[0];
    String list = values.getProperty("products");
    if (list == null)
      return;
    StringTokenizer tokens = new StringTokenizer(list, ",");
    ProductEntry[] entries = new ProductEntry[tokens.countTokens()];
    for (int i = 0; i < entries.length; i++)
    {
      try
      {
        // A token that fails still takes its slot as an entry built from null. This keeps one
        // entry for each comma-separated token.
        entries[i] = new ProductEntry(tokens.nextToken().trim());
      }
      catch (RuntimeException e)
      {
        entries[i] = new ProductEntry(null);
      }
    }
    products.entries = entries;
  }

  /** @return false: no licence key is accepted */
  boolean isLicenseKeyValid()
  {
    return false;
  }

  /** @return false: nothing is licensed */
  boolean isLicensed() throws PdfException
  {
    return false;
  }

  boolean isTrial()
  {
    // The default is true, so a file without the "trial" key counts as a trial.
    return flag("trial", true);
  }

  boolean isExpiryAllowed()
  {
    return flag("expiryAllowed", false);
  }

  boolean coversAllVersions()
  {
    return flag("allVersions", false);
  }

  int getRequiredVersion()
  {
    return (int) number("requiredVersion");
  }

  /** @return the start of the trial period, in milliseconds since 1970 */
  long getStartDate()
  {
    return number("startDate");
  }

  long getTrialDays()
  {
    return number("trialDays");
  }

  Products getProducts()
  {
    return products;
  }

  public boolean getCompressStreams()
  {
    return flag("compressStreams", false);
  }

  public boolean isLinearised()
  {
    return flag("linearised", false);
  }

  public boolean isEncrypted()
  {
    return flag("encrypted", false);
  }

  private boolean flag(String key, boolean defaultValue)
  {
    String value = values.getProperty(key);
    // Only "true", with case ignored, gives true. Any other text gives false, not the default.
    return value == null ? defaultValue : Boolean.valueOf(value.trim()).booleanValue();
  }

  private long number(String key)
  {
    try
    {
      // Missing or non-numeric values read as 0. getRequiredVersion narrows the long to an int.
      return Long.parseLong(values.getProperty(key, "0").trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /** The products a licence names, each with its version. */
  static final class Products
  {
    private ProductEntry[] entries = new ProductEntry[0];

    /** @return the entry of the product with the name, or null */
    ProductEntry findProduct(String name)
    {
      // The name must match exactly, with case counted. With duplicate names, the first entry
      // wins.
      for (int i = 0; i < entries.length; i++)
        if (entries[i].getName().equals(name))
          return entries[i];
      return null;
    }
  }
}
