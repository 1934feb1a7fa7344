package com.bravavex.blockmap;

import com.bravavex.buffer.TagInfo;

/**
 * One entry of an {@link EntryFormat}: the number of a TIFF/EXIF tag, the
 * name its value is stored under and the field type it is written with
 * (the name this copy of the image library uses for {@link TagInfo}).
 */
public class IfdEntry extends TagInfo
{
  public IfdEntry(int tag, String name, int type)
  {
    super(tag, name, type);
  }

  /**
   * Returns the size in bytes of one value of the given field type.
   *
   * @param type the field type (1 to 12)
   * @return the size, or 0 for an unknown type
   */
  public static int typeSize(int type)
  {
    // Delegates to the inherited sizeOf, so the 1 to 12 range and the 0 for unknown types are that
    // method's rules.
    return sizeOf(type);
  }
}
