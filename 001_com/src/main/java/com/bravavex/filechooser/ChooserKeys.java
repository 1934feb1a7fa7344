/*
 * Holds two interned string constants, lookupKeyA and lookupKeyB, computed once when the class is
 * initialised. Each one comes from XORing the characters of a source string with five keys, used
 * in turn by character index.
 */
package com.bravavex.filechooser;

import com.bravavex.ui.button.ButtonPainterBase;

public class ChooserKeys extends 
	ButtonPainterBase {
	
	public final static String lookupKeyA;

	public final static String lookupKeyB;

	static {
		// decode both keys
		char[] chars = "".toCharArray();
		// The keys repeat every five characters: index 0 uses 53, and index 6 gives 6 % 5 = 1 and
		// so key 119.
		for (int ii = 0; ii < chars.length; ii++) {
			int key;
			switch (ii % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 38;
				break;
			}
			chars[ii] = (char) (chars[ii] ^ key);
		}
		lookupKeyA = new String(chars).intern();

		// The same five-key cycle as above is applied to a separate source array.
		char[] chars2 = "".toCharArray();
		for (int ii = 0; ii < chars2.length; ii++) {
			int key;
			switch (ii % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 38;
				break;
			}
			chars2[ii] = (char) (chars2[ii] ^ key);
		}
		lookupKeyB = new String(chars2).intern();
	}
}
