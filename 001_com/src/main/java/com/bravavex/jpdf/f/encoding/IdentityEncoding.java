/*
 * A byte encoding whose 256-entry table maps every byte to itself. encodeTo appends the string
 * character unchanged, and decodeByte turns a code back into a char; one shared instance is used.
 */
package com.bravavex.jpdf.f.encoding;

import com.bravavex.jpdf.font.glyph.CodeBuffer;

public final class IdentityEncoding extends ByteMapEncoding {

    private IdentityEncoding() {
        super(new int[256]);
        // Fills the inherited table so that entry n holds n, e.g. 65 maps to 65.
        for (int i = 0; i < 256; i++) {
            table[i] = i;
        }
    }

    public static Encoding getInstance() {
        return INSTANCE;
    }

    private static final IdentityEncoding INSTANCE = new IdentityEncoding();

	public void encodeTo(final CodeBuffer codes, final StringBuffer cs, final int i) {

		codes.append(cs.charAt(i));

	}

	
	public void decodeByte(final StringBuffer result, final CodeBuffer codes, final int i) {

		result.append((char) codes.charAt(i)); // make it a char

	}

	/**
	 * Any character can be encoded.
	 */
	@Override
	public boolean canEncode(final char c) {
		return true;
	}
}
