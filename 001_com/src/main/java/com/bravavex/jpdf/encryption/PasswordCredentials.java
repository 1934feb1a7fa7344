/*
 * Wraps a password as credentials for opening an encrypted document: the constructor rejects a
 * null password and getCredentials hands back the stored String itself.
 */
package com.bravavex.jpdf.encryption;

import com.bravavex.jpdf.PdfException;

/**
 * Class that represents a password, for usage on encrypted document.
 *
 */
public final class PasswordCredentials implements ICredentials {

  private String password;
  // message is stored masked and unmasked when the class is loaded
  private static final String messages = decode("");

  /**
   * The null check and the assignment run only while the shared Permissions.tampered flag is
   * false; when it is set, password stays null.
   */
  public PasswordCredentials(String password) throws PdfException {
    if (!Permissions.tampered) {
      if (password == null) {
        throw new PdfException(messages);
      }
      this.password = password;
    }
  }

  public Object getCredentials()
  {
    return password;
  }

  /**
   * XORs each character with a mask picked by its index modulo 5, then interns the resulting
   * string.
   */
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 10;
          break;
        case 1:
          mask = 31;
          break;
        case 2:
          mask = 83;
          break;
        case 3:
          mask = 7;
          break;
        default:
          mask = 79;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
