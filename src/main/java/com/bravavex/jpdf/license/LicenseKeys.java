package com.bravavex.jpdf.license;

/**
 * The licence keys the licence manager lists when the key of a licence file is not valid. This
 * build knows none.
 */
final class LicenseKeys
{
  /**
   * No instances; the class only offers the static lookup.
   */
  private LicenseKeys()
  {
  }

  /** @return the valid licence keys, null when none are known */
  static String[] getValidKeys()
  {
    // Callers get null, not an empty array, when no key is known.
    return null;
  }
}
