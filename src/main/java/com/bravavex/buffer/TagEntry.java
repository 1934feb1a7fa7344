package com.bravavex.buffer;

/**
 * One entry of a {@link TagList}: the number of an IPTC data set of the
 * application record and the name its value is stored under.
 */
public class TagEntry
{
  public final int tag;

  public final String name;

  /**
   * Nothing is checked; both fields are final and stored as given.
   */
  public TagEntry(int tag, String name)
  {
    this.tag = tag;
    this.name = name;
  }
}
