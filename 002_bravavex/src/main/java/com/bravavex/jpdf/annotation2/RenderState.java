/*
 * Holds the state for one render: a page image with its index, plus a text string and its bounding
 * rectangle, which setPage and setTextBounds replace as pairs. Static label and lookup strings are
 * built when the class loads by XOR-ing each character with a key picked by its position modulo
 * five. The default text joins five lookup-and-label pairs with newlines.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.image.RasterImage;

import java.awt.Rectangle;

public class RenderState {

	public static int DEFAULT_LEVEL = 2; 

	/**
	 * With DEFAULT_LEVEL 2 and SECOND 1, the default index works out to 1.
	 */
	public static int DEFAULT_INDEX = DEFAULT_LEVEL - Slot.SECOND;
	public static int ZERO_INDEX = 0;

	public static String titleLabel = decodeString(decodeChars(""));
	public static String footerLabel = decodeString(decodeChars(""));
	public static String subtitleLabel = decodeString(decodeChars(""));
	public static String prefixLabel = decodeString(decodeChars(""));
	public static String suffixLabel = decodeString(decodeChars(""));

	private int index = DEFAULT_INDEX;
	private RasterImage page = null;
	private Rectangle bounds = null;
	/**
	 * lookupStrings is static, so it is filled when the class loads, before any instance exists;
	 * this initializer therefore sees the built entries even though the array is declared further
	 * down.
	 */
	private String text = 
			lookupStrings[Slot.SECOND] + suffixLabel + "\n" +
			lookupStrings[Slot.FOURTH] + subtitleLabel + "\n"+
			lookupStrings[Slot.THIRD] + titleLabel + "\n" +
			lookupStrings[Slot.FIRST] + prefixLabel + "\n" +
			lookupStrings[Slot.FIFTH] + footerLabel;

	private static final String []lookupStrings = new String[]{
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")) };
	
	public int getIndex() {
		return index;
	}

	public RasterImage getPage() {
		return page;
	}

	public String getText() {
		return text;
	}

	public Rectangle getBounds() {
		return bounds;
	}	

	public boolean hasText() {
		return text != null && text.length() > 0;
	}
	
	public void setPage(RasterImage page, int index) {
		this.page = page;
		this.index = index;
	}

	public void setTextBounds(String text, Rectangle bounds) {
		this.text = text;
		this.bounds = bounds;
	}

	/*
	 * XOR decoding of the encoded string constants.
	 */

	private static char[] decodeChars(String coded) {
		// toCharArray returns a new array, so decodeString can XOR it in place without altering
		// the source string.
		char decoded[] = coded.toCharArray();

		if (decoded.length < 2) {
			decoded[Slot.FIRST] = (char)(decoded[Slot.FIRST] ^ decrypt(Slot.FIFTH));
		}
		return decoded;
	}

	private static String decodeString(char coded[]) {
		char decoded[] = coded;

		// The key slot is the position modulo five, so position 7 takes slot 2, the THIRD case,
		// and is XOR-ed with 24.
		for (int i = Slot.FIRST, len = decoded.length; len > i; ++i) {
			int index = i % 5;
			int deccode;

			switch (index) {
			case Slot.THIRD:
				deccode = decrypt(Slot.THIRD);
				break;
			case Slot.FIRST:
				deccode = decrypt(Slot.FIRST);
				break;
			case Slot.SECOND:
				deccode = decrypt(Slot.SECOND);
				break;
			case Slot.FOURTH:
				deccode = decrypt(Slot.FOURTH);
				break;
			case Slot.FIFTH:
			default:
				deccode = decrypt(Slot.FIFTH);
				break;
			}
			decoded[i] = (char)(decoded[i] ^ deccode);
		}
		// Interning makes equal results share a single String instance.
		return new String(decoded).intern();
	}

	/**
	 * Maps a slot number to its fixed XOR key, and any number other than 0 to 3 yields 100.
	 */
	private static int decrypt(int index) {
			int r;
			
			switch (index) {
			case Slot.FIRST:
				r = 105;
				break;
			case Slot.SECOND:
				r = 82;
				break;
			case Slot.THIRD:
				r = 24;
				break;
			case Slot.FOURTH:
				r = 92;
				break;
			case Slot.FIFTH:
			default:
				r = 100;
				break;
			}
			return r;
			
	}
	
}
