package com.bravavex.blockmap;

/**
 * One entry of a {@link TagTable}: the number of an IPTC data set of the
 * application record (kept as <code>width</code>, the name the property
 * writer uses) and the name its value is stored under.
 */
public class TagEntry extends com.bravavex.buffer.TagEntry
{
  public final int width;

  public TagEntry(int tag, String name)
  {
    super(tag, name);
    // width always equals tag and never changes, since it is final.
    this.width = tag;
  }
}
