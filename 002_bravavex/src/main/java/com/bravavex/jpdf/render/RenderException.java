/*
 * Carries an integer error code alongside the JpdfException message, and toString places both
 * between fixed pieces of text.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.JpdfException;

/** Exception raised during rendering. */
public final class RenderException extends JpdfException {

  /**
   * Set only by the constructor and read only by toString.
   */
  private int code;
  private static final String[] strings = {decode(""), decode(""), decode("")};

  /**
   * @param message the exception message
   * @param code the exception error code
   */
  public RenderException(final String message, final int code) {
    super(message);

    this.code = code;
  }

  /** @see java.lang.Object#toString() */
  public String toString() {
    final StringBuffer msg = new StringBuffer();

    msg.append(strings[1]);
    // A null message is appended by StringBuffer as the text null.
    msg.append(getMessage()).append(strings[0]);
    msg.append(code).append(strings[2]);

    return msg.toString();
  }

  /**
   * XORs each character with one of five keys selected by position modulo 5, then interns the
   * result.
   */
  private static String decode(final String text) {
    char[] chars = text.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      switch (n % 5) {
        case 0:
          chars[n] = (char) (chars[n] ^ 104);
          break;
        case 1:
          chars[n] = (char) (chars[n] ^ 117);
          break;
        case 2:
          chars[n] = (char) (chars[n] ^ 87);
          break;
        case 3:
          chars[n] = (char) (chars[n] ^ 65);
          break;
        default:
          chars[n] = (char) (chars[n] ^ 71);
      }
    }
    return new String(chars).intern();
  }
}
