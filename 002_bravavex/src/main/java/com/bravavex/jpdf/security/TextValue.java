/*
 * Stores one string that getValue returns as the same reference. The constructor's null check and
 * assignment run only while the shared Permissions.modCount is zero; otherwise the text stays
 * null.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.JpdfException;

public final class TextValue implements ValueProvider {
  public TextValue(String text) throws JpdfException {
    if( Permissions.modCount == 0 ) {
      // A null argument throws JpdfException carrying this class's message.
      if( text == null )
        throw new JpdfException(TextValue.message);
      this.text = text;
    }
  }
  
  public Object getValue() {
    return text;
  }
  
  // XOR-decodes an embedded string with a five-step key
  private static String decode(String text) {
    // The key cycles with the index mod 5; for example, index 3 uses 83.
    char[] chars = text.toCharArray();
    for(int i=0;i<chars.length;i++) {
      int key;
      switch(i % 5) {
        case 0:
          key = 40;
          break;
        case 1:
          key = 64;
          break;
        case 2:
          key = 97;
          break;
        case 3:
          key = 83;
          break;
        default:
          key = 48;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  private String text;
  private static final String message = decode("");
}
