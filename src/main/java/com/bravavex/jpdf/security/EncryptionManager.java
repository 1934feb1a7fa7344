package com.bravavex.jpdf.security;

/**
 * Gives part 002 the licence flags ({@link EncryptionSettings}) read from the part 001 licence.
 */
public final class EncryptionManager
{
  /**
   * Created with the class, so getInstance needs no lock; only the settings are made lazily.
   */
  private static final EncryptionManager instance = new EncryptionManager();

  private EncryptionSettings settings;

  private EncryptionManager()
  {
  }

  public static EncryptionManager getInstance()
  {
    return instance;
  }

  /**
   * Synchronized so that racing first calls create one settings object; later calls return it
   * without reading the licence again.
   */
  public synchronized EncryptionSettings getSettings()
  {
    if (settings == null)
      settings = new EncryptionSettings();
    return settings;
  }

  /** @return the licence's compress streams flag, as part 001's {@code BaseXrefTable.isCompressing()} */
  public boolean isEncryptionEnabled()
  {
    return getSettings().isEnabled();
  }
}
