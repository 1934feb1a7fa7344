/*
 * Wraps raw bytes as a binary PdfString; copy builds a new instance only for a null string in mode
 * 0, otherwise returns this.
 */
package com.bravavex.jpdf.objects;

/**
 * A byte-string contains binary data.
 * @see PdfString
 */
public final class ByteString extends PdfString {
	public ByteString(final byte[] data){
		super();
		// The binary flag is set before the bytes are stored.
		binary = true;
		setBytes(data);
	}
	private ByteString(final ByteString copyThis){
		super(copyThis);
	}
	
	public PdfObject copy(){
		if (PdfBaseObject.mode == 0 && isNull())
			return new ByteString(this);
		return this;
	}
}
