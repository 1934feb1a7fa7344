/*
 * Adapts a CharMapper table to the Encoding contract. Instances are built from a CMap stream, a
 * CMap name or a parser, and each query is forwarded to the table: encodeTo goes to decode,
 * getByteWidth to getMatchedLength, getCodeLength to getWritingMode, canEncode to containsChar and
 * toGlyph to mapCode. decodeInto is not supported and throws.
 */
package com.bravavex.jpdf.f.encoding;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.f.encoding.table.CMapParser;
import com.bravavex.jpdf.f.encoding.table.CharMapper;
import com.bravavex.jpdf.font.glyph.CodeBuffer;

import java.io.IOException;
import java.io.InputStream;

public final class CMapEncoding extends BaseEncoding {

	      static {
	            final char[] ac = "".toCharArray();
	            
	            for(int i=0, l=ac.length; i<l; i++)
	                  ac[i] = (char)(ac[i]^"\5\37y{?".charAt(i%5));
	            message = ( new String( ac ) ).intern();
	        }

	        private static final String message;
	
	
	private CharMapper table;

	private CMapEncoding(final CharMapper table) {

		super();

		this.table = table;

	}

	private CMapEncoding(final InputStream inputStream) throws IOException {

		super();

		// The stream is parsed here in the constructor, so an IOException from CMapParser.load
		// reaches the caller of fromStream and no instance is created.
		this.table = CMapParser.load( inputStream );
	}

	public static CMapEncoding fromStream(final InputStream inputStream)
			throws IOException {

		return new CMapEncoding(inputStream);

	}

	/**
	 * Creates a CMapEncoding for the CMap of the given name.
	 */
	static CMapEncoding fromString(final String name) {

		return new CMapEncoding(CMapParser.getCMap(name));

	}
	public static Encoding fromTable(final CMapParser parser) {
		// The parser is itself used as the CharMapper table.
		return new CMapEncoding(parser);
	}

	public void encodeTo(final CodeBuffer codes, final StringBuffer cs,
			final int i) {

		this.table.decode(codes, cs, i);

	}

	public int getByteWidth() {

		return this.table.getMatchedLength();

	}

	public int getCodeLength() {

		return this.table.getWritingMode();

	}

	public void decodeInto(final ByteArrayBuilder result, final CodeBuffer codes, final int off) {
		
		throw new RuntimeException( message );
		
	}

	public boolean canEncode(final char c) {

		return this.table.containsChar(c);

	}
		public int toGlyph(final int i) {
		return this.table.mapCode(i);

	}
	/**
	 * Returns the same table object this encoding delegates to, not a copy.
	 */
	public CharMapper getTable() {
		return this.table;
	}

}
