/*
 * Filters a PDF byte stream down to the bytes covered by a signature's byte ranges, so a digest is
 * computed over those bytes only. The constructor collects the /ByteRange entries of the signature
 * dictionary and of each field in its reference array. buildRanges turns each offset and length
 * pair into half-open bounds. read then pulls bytes one at a time from the source, counts the
 * position and drops any byte outside every bound.
 */
package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.field.SignatureField;

import java.io.IOException;
import java.io.InputStream;

final class ByteRangeInputStream extends InputStream {

	// Encoded text, decoded once when the class is loaded.
	private static final int[] KEY = {20, 17, 85, 3, 112};
	private static final String MESSAGE = decode("");

	private InputStream source;
	private int[] ranges;
	private int position;

	public ByteRangeInputStream(InputStream source, PdfSignature signatureDict) throws JpdfException, IOException {
		super();
		this.source = source;
		// Starts one below zero because read increments before reading, so the first source byte
		// is checked as position 0.
		this.position = -1;
		PdfArray byteRange = new PdfArray();
		byteRange.addAll(signatureDict.getByteRange());
		PdfArray referenceArray = signatureDict.getReferences();
		if (referenceArray != null) {
			// Referenced ranges are appended after the signature's own, last reference first;
			// inRange ignores order, so the sequence only affects the array layout.
			for (int s=referenceArray.size()-1; s>=0; s--) {	
				SignatureField sigref = (SignatureField)referenceArray.get(s);
				PdfArray brr = sigref.getByteRange();
				if (brr != null) {
					byteRange.addAll(brr);
				}
			}
		}
		buildRanges(byteRange);
	}

	/**
	 * Each char is XORed with KEY[k % KEY.length], so the five-entry key repeats; for example, the
	 * char at index 7 uses KEY[2].
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			chars[k] = (char) (chars[k] ^ KEY[k % KEY.length]);
		}
		return new String(chars).intern();
	}
	
	public void close() throws IOException {
		this.source.close();
		this.source = null;
		this.ranges = null;
		this.position = 0;
	}

	/**
	 * Expects an even count of entries, read as offset and length pairs; [0 100 200 50] becomes
	 * {0,100,200,250}, keeping positions 0 to 99 and 200 to 249.
	 */
	private void buildRanges(PdfArray byteRange) throws JpdfException, IOException {
		ranges = new int[byteRange.size()];
		for (int k=0; k<ranges.length; ) {
			int from = ((PdfNumber)byteRange.get(k)).intValue();
			ranges[k++] = from;
			int len = ((PdfNumber)byteRange.get(k)).intValue();
			ranges[k++] = from + len;
		}
	}

	/**
	 * @return True if the current position is within the bytes to keep.
	 */
	private boolean inRange() {
		// Overlapping ranges still return a byte once, because each position is tested once and
		// the scan stops at the first match.
		for (int k=0; k<ranges.length; k += 2) {
			if (ranges[k] <= position && position < ranges[k+1]) {
				return true;
			}
		}
		return false;
	}

	public int read() throws IOException {
		// Loops past bytes outside every range, so one call may consume many source bytes; end of
		// source returns -1 even if a range reaches further.
		while (true) {
			++position;
			int c = source.read();
			if (c == -1)
				return -1;
			if (inRange())
				return c;
		}
	}

	public void write(byte[] b, int offset) throws IOException {
		throw new IOException(MESSAGE);
	}

}
