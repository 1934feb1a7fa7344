/*
 * Maps a single source code to a fixed array of characters. A matching code appends all of them,
 * and mapCode packs one or two of them into an int.
 */
package com.bravavex.jpdf.f.encoding.table;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.font.glyph.CodeBuffer;

final class CharArrayMapping implements Mapping {

      static {
            final String[] as = new String[2];

            char[] ac = "".toCharArray();
            for(int i=0, l=ac.length; i<l; i++)
                  ac[i] = (char)(ac[i]^"3B0 \025".charAt(i%5));
            as[0] = ( new String( ac ) ).intern();

            ac = "".toCharArray();
            for(int i=0, l=ac.length; i<l; i++)
                  ac[i] = (char)(ac[i]^"3B0 \025".charAt(i%5));
            as[1] = ( new String( ac ) ).intern();

            strings = as;
        }

        private static final String[] strings;
        
        
	private final CMapParser parser;

	private char[] chars;

	private long start;

	private int length;
 
	CharArrayMapping(final CMapParser parser, final long start, final int length, final char[] chars) {

		this.parser = parser;

		this.start = start;
		this.length = length;
		this.chars = chars;

	}

	public boolean covers(final long c) {

		boolean b;

		// With flag zero only the exact code start matches; a nonzero flag inverts the test.
		b = (this.start == c);

		if (CMapParser.flag!=0)
			return !b;
		else
			return b;
		
	}

	public int getLength() {

		return this.length;

	}

	public void appendTo(final CodeBuffer result, final long c) {

		// The code argument is ignored, since the whole array is the output of this mapping.
		result.appendChars(this.chars);

	}

	public int mapCode(final int code) {

		int result = this.chars.length;

		if (CMapParser.flag==0) {
			// One char gives its own value, and two chars give first << 16 | second, so 'A', 'B'
			// gives 0x00410042. Any other length logs an error and gives 0; with a nonzero flag
			// the array length is returned.
			switch (result) {
			case 1:
				return 65535 & this.chars[0];
			case 2:
				result = ((65535 & (this.chars[0])) << 16 | (65535 & (this.chars[1])));
				break;
			default:

				DebugLog.error(strings[0], strings[1]);
				return 0;

			}
		}

		return result;

	}

}
