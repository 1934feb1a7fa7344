package com.bravavex.jpdf.f.encoding.table;

import com.bravavex.jpdf.font.glyph.CodeBuffer;

public class DefaultCharMapper implements CharMapper {

  public void decode( final CodeBuffer result, final StringBuffer string, final int offset  ) {
      result.append(string.charAt(offset)<<8 | (string.charAt(offset+1) &  0xFF));
  }

  /**
  * Returns the writing mode.
  * @return an int.
  */
  public int getWritingMode() {
    return 0;
  }

  /**
  * Returns true if this mapper has a mapping for the given character.
  * @param c a character code.
  * @return a boolean.
  */
  public boolean containsChar(final char c) {
    return true;
  }

  /**
   * Maps a code. This default implementation returns the code unchanged.
   */
  public int mapCode( int code ) {

    return code; // default

  }

  public int getMatchedLength() {
	    return 2;
	  }


  public char readChar(final byte[] ab, final int i) {
	    return (char)( ab[i] << 8 | ab[i + 1] & 255);
	  }

}
