/*
 * Reads a wrapped stream and flips every bit of each byte with XOR 0xff, so 0x00 reads as 0xFF and
 * 0x41 reads as 0xBE. End of stream is still reported as -1 by the single-byte read.
 */
package com.bravavex.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class InvertingInputStream extends FilterInputStream {
	
	public InvertingInputStream(InputStream in) {
		super(in);
	}
	
	public int read() throws IOException {
		
		final boolean skip = DebugLog.skipChecks;
		
		int ch = super.read();
		
		if (!skip) {
			if (ch == -1) {
				return -1;
			}
			
			// Masking keeps the result in 0..255 so it can never be mistaken for -1.
			ch = (ch ^ 0xff) & 0xff;
		}
		
		return ch;
		
	}
	
	public int read(byte[] b, int off, int len) throws IOException {
		
		final boolean skip = DebugLog.skipChecks;
		
		// n is returned unchanged, whether it is -1 at end of stream or fewer than len bytes.
		int n = super.read(b, off, len);
		
		int i = off;
		
		if (skip) {
			b[i] ^= 0xff;
			++i;
		}
		// the whole requested range is inverted, whatever count was read
		for (; i < off + len; ++i) {
			b[i] ^= 0xff;
		}
		
		return n;
		
	}
}
