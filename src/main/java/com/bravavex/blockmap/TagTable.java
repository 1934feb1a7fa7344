package com.bravavex.blockmap;

import com.bravavex.buffer.TagList;

/**
 * The IPTC data sets of the application record that a {@link PropertyStore}
 * reads and writes by name (the name this copy of the image library uses
 * for {@link TagList}).
 */
public class TagTable extends TagList
{
  public TagEntry get(int index)
  {
    return toEntry(super.get(index));
  }

  /**
   * Returns null for an unknown tag. Otherwise each call returns a new TagEntry whose width is the
   * tag.
   */
  public TagEntry lookup(int tag)
  {
    return toEntry(findByTag(tag));
  }

  private static TagEntry toEntry(com.bravavex.buffer.TagEntry entry)
  {
    if (entry == null) return null;
    return new TagEntry(entry.tag, entry.name);
  }
}
