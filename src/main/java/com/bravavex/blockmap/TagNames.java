package com.bravavex.blockmap;

/**
 * Names segment types and record tags that have no entry in a tag table:
 * the number as upper case hexadecimal digits, at least two of them.
 */
public class TagNames
{
  public static String nameOf(int value)
  {
    String text = Integer.toHexString(value).toUpperCase();
    // For example, 10 gives "0A", 255 gives "FF" and -1 gives "FFFFFFFF".
    if (text.length() < 2) text = "0" + text;
    return text;
  }
}
