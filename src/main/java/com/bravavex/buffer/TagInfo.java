package com.bravavex.buffer;

/**
 * One entry of a {@link TagTable}: the number of a TIFF/EXIF tag, the name
 * its value is stored under and the field type it is written with.
 */
public class TagInfo
{
  /**
   * Field type numbers as they appear in TIFF directory entries; SIZES is indexed by them.
   */
  public static final int BYTE = 1;
  public static final int ASCII = 2;
  public static final int SHORT = 3;
  public static final int LONG = 4;
  public static final int RATIONAL = 5;
  public static final int UNDEFINED = 7;
  public static final int SRATIONAL = 10;

  /** Size in bytes of one value of each field type */
  private static final int[] SIZES = { 0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8 };

  public final int tag;

  public final String name;

  public final int type;

  public TagInfo(int tag, String name, int type)
  {
    this.tag = tag;
    this.name = name;
    this.type = type;
  }

  /**
   * Returns the size in bytes of one value of the given field type.
   *
   * @param type the field type (1 to 12)
   * @return the size, or 0 for an unknown type
   */
  public static int sizeOf(int type)
  {
    // Index 0 and numbers above 12 give 0. A value takes count times size bytes, so 3 RATIONAL
    // values take 24.
    if (type < 1 || type >= SIZES.length) return 0;
    return SIZES[type];
  }
}
