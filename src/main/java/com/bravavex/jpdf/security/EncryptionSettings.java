package com.bravavex.jpdf.security;

import com.bravavex.jpdf.license.LicenseManager;

/**
 * Part 002's view of the licence flags that decide how the pages of a written document are marked;
 * read from the part 001 licence ({@link LicenseManager#getLicense()}), as part 001's
 * {@code xref.BaseXrefTable} reads them. The licence checks stay in force.
 */
public final class EncryptionSettings
{
  private boolean compressStreams;

  private boolean linearised;

  private boolean encrypted;

  /**
   * Package-private, so settings come from EncryptionManager.getSettings; the licence is read once
   * here.
   */
  EncryptionSettings()
  {
    refresh();
  }

  /** Reads the flags from the licence again. */
  public void refresh()
  {
    // The flags are copied, so a licence change shows only after refresh; the licence is fetched
    // anew for each flag.
    compressStreams = LicenseManager.getInstance().getLicense().getCompressStreams();
    linearised = LicenseManager.getInstance().getLicense().isLinearised();
    encrypted = LicenseManager.getInstance().getLicense().isEncrypted();
  }

  /** @return the licence's compress streams flag */
  public boolean isEnabled()
  {
    return compressStreams;
  }

  /** @return the licence's encrypted flag */
  public boolean isPrintAllowed()
  {
    return encrypted;
  }

  /** @return true when the pages must be marked (compress streams or linearised flag) */
  public boolean isChangeAllowed()
  {
    return compressStreams || linearised;
  }
}
