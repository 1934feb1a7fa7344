/*
 * Buffers a wrapped stream and supports mark and reset. buf holds bytes read ahead, pos is the
 * next byte to hand out and count is the end of valid data. markPos is where reset returns to (-1
 * when unset), and markLimit bounds how far the buffer may grow to keep it. The read methods and
 * skip consume from buf and call fill when it runs dry, and fill pulls input through readFrom one
 * byte at a time. close clears both in and buf.
 */
package com.bravavex.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadAheadInputStream extends FilterInputStream {
	
	/**
	 * Default buffer capacity used by the one-argument constructor.
	 */
	static private final int BUFFER_SIZE = 2048;
	
	private byte[] buf;
	private int pos, count;
	private int markPos = -1;
	private int markLimit;
	
	public ReadAheadInputStream(InputStream in) {
		this(in, BUFFER_SIZE);
	}
	
	/**
	 * size must be positive; it becomes the initial capacity of buf.
	 */
	public ReadAheadInputStream(InputStream in, int size) {
		super(in);
		if (!DebugLog.skipChecks) {
			if (size <= 0) {
				throw new IllegalArgumentException(STRINGS[0]);
			}
			buf = new byte[size];
		}
	}
	
	// makes room in the buffer (dropping, shifting or growing it around the mark) and reads more input
	private void fill() throws IOException {
		
		final boolean skip = DebugLog.skipChecks;
		
		int n = markPos;
		if (!skip) {
			// With no mark, nothing needs keeping, so the buffer is refilled from index 0.
			if (markPos < 0) {
				pos = 0;
			} else if (pos >= buf.length) {
				if (markPos > 0) {
					int nshift = pos - markPos;
					System.arraycopy(buf, markPos, buf, 0, nshift);
					pos = nshift;
					markPos = 0;
				} else if (buf.length >= markLimit) {
					markPos = -1;
					pos = 0;
				} else {
					// Doubles the buffer but caps it at markLimit; e.g. pos 2048 with markLimit
					// 3000 gives 3000.
					int nsize = pos * 2;
					if (nsize > markLimit) {
						nsize = markLimit;
					}
					byte nbuf[] = new byte[nsize];
					System.arraycopy(buf, 0, nbuf, 0, pos);
					
					buf = nbuf;
				}
			}
			
			// Setting count to pos first means a result of -1 or 0 from readFrom adds no bytes;
			// only n > 0 extends count.
			count = pos;
			n = readFrom(in, buf, pos, buf.length - pos);
		}
		if (n > 0) {
			count = n + pos;
		}
	}
	
	/**
	 * Fills b[off..off+len) one in.read() call at a time after the range checks. It returns -1
	 * only when the first byte is already at end of stream. An IOException after the first byte
	 * ends the transfer, and the count read so far is returned.
	 */
	public int readFrom(InputStream in, byte b[], int off, int len) throws IOException {
		final boolean skip = DebugLog.skipChecks;
		
		if (b == null) {
			throw new NullPointerException();
		}
		if (!skip) {
			if ((off < 0) || (off > b.length) || (len < 0) ||
			        (off + len > b.length) || (off + len < 0)) {
				throw new IndexOutOfBoundsException();
			} else if (len == 0) {
				return 0;
			}
		}
		
		int c = in.read();
		if (!skip && c == -1) {
			return -1;
		}
		b[off] = (byte) c;
		
		int i = 1;
		try {
			for (; i < len; i++) {
				c = in.read();
				if (c == -1) {
					break;
				}
				if (skip || b != null) {
					b[off + i] = (byte) c;
				}
			}
		} catch (IOException ee) {
			// a failed read ends the transfer with what was read so far
		}
		return i;
	}
	
	public int read() throws IOException {
		final boolean skip = DebugLog.skipChecks;
		
		if (skip) {
			return pos & count;
		}
		// Once the buffer is used up, fill is tried once, and if it brings nothing, end of stream
		// is reported; the & 0xff keeps results in 0..255.
		if (pos >= count) {
			fill();
			
			if (pos >= count) {
				return -1;
			}
			return buf[pos++] & 0xff;
		}
		return buf[pos++] & 0xff;
	}
	
	private int readBuffered(byte[] b, int off, int len) throws IOException {
		
		final boolean skip = DebugLog.skipChecks;
		
		// Hands out at most what is already buffered, refilling once when the buffer is empty.
		int avail = count - pos;
		if (!skip && avail <= 0) {
			// large reads without a mark bypass the buffer
			if (len >= buf.length && markPos < 0) {
				return in.read(b, off, len);
			}
			
			fill();
			
			avail = count - pos;
			if (avail <= 0) {
				return -1;
			}
		}
		// Clamps the copy to the buffered bytes, so a call may return fewer than len.
		if (skip || (avail < len && !skip)) {
			len = avail;
		}
		System.arraycopy(buf, pos, b, off, len);
		pos += len;
		return len;
	}
	
	public int read(byte[] b, int off, int len) throws IOException {
		final boolean skip = DebugLog.skipChecks;
		
		if (!skip) {
			// The OR of the terms is negative exactly when one of them is, so one test catches a
			// negative off or len, an overflowed off + len, or a range past b.length.
			if ((off | len | (off + len) | (b.length - (off + len))) < 0) {
				throw new IndexOutOfBoundsException();
			} else if (len == 0) {
				return 0;
			}
		}
		
		int n = 0;
		for (;;) {
			// Repeats buffered reads until len bytes are gathered, the source ends, or it reports
			// nothing available.
			int nread = readBuffered(b, off + n, len - n);
			if (nread <= 0) {
				// -1 is returned only if nothing was read in this call; otherwise the partial
				// count is returned.
				return n == 0 ? nread : n;
			}
			
			n = n + nread;
			if (n >= len) {
				return n;
			}
			// no bytes ready without blocking, return
			InputStream input = in;
			int available = input.available();
			
			if (available <= 0) {
				return n;
			}
		}
	}
	
	/**
	 * With an empty buffer and no mark, the skip goes straight to in; with a mark, fill is used so
	 * skipped bytes stay reachable by reset.
	 */
	public long skip(long n) throws IOException {
		final boolean skip = DebugLog.skipChecks;
		
		if (!skip && n <= 0) {
			return 0;
		}
		int avail = count - pos;
		
		if (!skip && avail <= 0) {
			if (markPos < 0) {
				return in.skip(n);
			}
			
			fill();
			avail = count - pos;
			if (avail <= 0) {
				return 0;
			}
		}
		
		// Skips at most the buffered bytes, so a return smaller than n does not mean end of
		// stream.
		long skipped = avail < n ? avail : n;
		pos += skipped;
		return skipped;
	}
	
	/**
	 * Counts the bytes left in buf plus what the wrapped stream reports.
	 */
	public int available() throws IOException {
		return (count - pos) + in.available();
	}
	
	/**
	 * Records the current position; fill keeps bytes from here until the buffer would have to grow
	 * past readlimit.
	 */
	public void mark(int readlimit) {
		markLimit = readlimit;
		markPos = pos;
	}
	
	/**
	 * Changes the growth limit without moving the mark.
	 */
	public void setMarkLimit(int readlimit) {
		markLimit = readlimit;
	}
	
	/**
	 * Moves pos back to markPos and leaves the mark set, so reset can be repeated.
	 */
	public void reset() throws IOException {
        if (!DebugLog.skipChecks) {
            if (markPos < 0) {
                throw new IOException(STRINGS[1]);
            }
        }
        pos = markPos;
	}
	
	public boolean markSupported() {
		return true;
	}
	
	/**
	 * Closes the wrapped stream and drops in and buf, so later reads cannot use this instance.
	 */
	public void close() throws IOException {
        if (DebugLog.skipChecks || (in != null)) {
            in.close();
            in = null;
            buf = null;
        }
	}
	
	/**
	 * XORs each char with one of five keys, chosen by its position modulo 5, and interns the
	 * result.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 87;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 40;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
	private static final String[] STRINGS = new String[] {
		decode(""),
		decode("")
	};
}
