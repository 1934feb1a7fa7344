package com.bravavex.jpdf.config;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.license.LicenseManager;

/**
 * The licence flags the page view paints its overlay by. Without a valid licence (and there is
 * none in this build) the registry answers "not licensed": the overlay is painted.
 */
public final class FlagRegistry
{
  /**
   * Created once, when the class loads; the private constructor allows no other instance.
   */
  private static final FlagRegistry instance = new FlagRegistry();

  private final Flags flags = new Flags();

  private FlagRegistry()
  {
  }

  public static FlagRegistry getInstance()
  {
    return instance;
  }

  /** @return true when the page must carry the unlicensed overlay */
  public boolean isErrorPaneled() throws JpdfException
  {
    // The overlay is the opposite of licensed(), so a failed licence check shows it.
    return !licensed();
  }

  public Flags getFlags() throws JpdfException
  {
    return flags;
  }

  /** @return true only when the licence manager holds a valid licence */
  static boolean licensed()
  {
    try
    {
      return LicenseManager.getInstance().isLicensed();
    }
    catch (RuntimeException e)
    {
      // A runtime failure of the licence manager counts as unlicensed.
      return false;
    }
  }

  /** The flags of the licence in force. */
  public static final class Flags
  {
    /** @return true for a licensed copy (light marking), false otherwise (full overlay) */
    public boolean isHighlighted()
    {
      // Asks the licence manager again on every call, so the answer follows its current state.
      return licensed();
    }
  }
}
