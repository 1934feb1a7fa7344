package com.bravavex.buffer;

/**
 * Formats numbers such as marker kinds and record tags as hexadecimal text.
 */
public class Hex
{
  /**
   * Returns the value as upper case hexadecimal digits, at least two of them.
   *
   * @param  int value
   * @return String
   */
  public static String toHex ( int value )
  {
    // Negative values come out in two's complement, so -1 gives "FFFFFFFF".
    String text = toHexString(value);
    // Pads to two digits only: 10 gives "0A", while 0x1234 stays "1234".
    if (text.length() < 2) text = "0" + text;
    return text;
  }

  /**
   * Returns the value as upper case hexadecimal digits.
   *
   * @param  int value
   * @return String
   */
  public static String toHexString ( int value )
  {
    return Integer.toHexString(value).toUpperCase();
  }
}
