/*
 * Validates permissions and owner and user passwords, then stores them in a three-slot array that
 * getValue returns as is.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.JpdfException;

public final class EncryptionRecord implements ObjectProvider {
  public EncryptionRecord(String ownerPass, String userPass, Permissions permissions)
                          throws JpdfException {
    boolean isOk;
    values = new Object[3];
    if( permissions == null )
      throw new JpdfException(EncryptionRecord.strings[0]);
    // A null user password is replaced with an empty string.
    if( userPass == null )
      userPass = "";
    // trim removes only the characters up to and including space, so "  " is rejected while " a "
    // passes and is stored untrimmed.
    isOk = ownerPass != null && ownerPass.trim().length() != 0;
    if( ! isOk )
      throw new JpdfException(EncryptionRecord.strings[1]);
    // The layout is 0 for permissions, 1 for the user password and 2 for the owner password.
    values[0] = permissions;
    values[1] = userPass;
    values[2] = ownerPass;
  }
  
  public Object getValue() {
    return values;
  }
  
  // XOR-decodes an embedded string with a five-step key
  private static String decode(String text) {
    // The key cycles with the index mod 5; for example, index 5 again uses 8.
    char[] chars = text.toCharArray();
    for(int i=0;i<chars.length;i++) {
      int key;
      switch(i % 5) {
        case 0:
          key = 8;
          break;
        case 1:
          key = 49;
          break;
        case 2:
          key = 45;
          break;
        case 3:
          key = 31;
          break;
        default:
          key = 113;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  private Object[] values;
  /**
   * Index 0 is the message for missing permissions and index 1 for a missing owner password.
   */
  private static final String[] strings = { decode(""), decode("") };
}
