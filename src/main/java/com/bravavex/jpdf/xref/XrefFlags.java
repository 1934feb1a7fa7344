package com.bravavex.jpdf.xref;

/**
 * The switch that part 001's cross reference stream code tests; false on the normal path.
 */
public final class XrefFlags
{
  private XrefFlags()
  {
  }

  /**
   * Starts false by the language default; one value shared by every thread and caller.
   */
  public static boolean legacyFlag;
}
