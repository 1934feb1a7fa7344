package com.bravavex.blockmap;

import com.bravavex.buffer.TagInfo;
import com.bravavex.buffer.TagTable;

/**
 * The TIFF/EXIF tags an {@link ExifData} segment reads and writes (the
 * name this copy of the image library uses for {@link TagTable}).
 */
public class EntryFormat extends TagTable
{
  public EntryFormat(String prefix)
  {
    super(prefix);
  }

  public IfdEntry get(int index)
  {
    return toEntry(super.get(index));
  }

  public IfdEntry findByTag(int tag)
  {
    return toEntry(lookup(tag));
  }

  /**
   * A missing tag gives null. Otherwise each call builds a new IfdEntry copying tag, name and
   * type.
   */
  private static IfdEntry toEntry(TagInfo info)
  {
    if (info == null) return null;
    return new IfdEntry(info.tag, info.name, info.type);
  }
}
