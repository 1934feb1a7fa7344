package com.bravavex.jpdf.xref;

/**
 * The markers around a trailer dictionary that part 001 reads a previous trailer between.
 */
public final class XrefMarkers
{
  private XrefMarkers()
  {
  }

  /**
   * The same arrays as the keywords, so the trailer is read from "trailer" up to "startxref".
   */
  public static final byte[] TRAILER_START = XrefKeywords.TRAILER;

  public static final byte[] TRAILER_END = XrefKeywords.STARTXREF;
}
