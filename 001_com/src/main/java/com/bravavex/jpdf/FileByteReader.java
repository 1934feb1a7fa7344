/*
 * Reads and appends bytes of one file through a FontFileReader held in the stream field. Call
 * open() before any read, seek or append, and close() releases the stream. open() opens an
 * existing file in the idle state, with an empty second argument and a 1024 buffer. It opens a
 * missing file in the active state, with the messages slot 2 argument. append() switches an idle
 * stream to the active argument, then writes its chunks at the end of the file. Existence checks
 * and the open-state guards run only while PdfException.skipChecks is off.
 */
package com.bravavex.jpdf;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.FontFileReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileByteReader implements ByteReader {
	
	// collection of possible messages
	private static final String[] messages;
	
	// used by this class
	private static final int STATE_IDLE   = 0;
	private static final int STATE_ACTIVE = 1;
	
	// the file to be read
	private File file;
	
	// the underlying file stream
	private FontFileReader stream = null;
	
	// the current state of the stream
	private int streamMode;
	
	/**
	 * Leaves file null, so a subclass must call checkFile before getID, length or open are used.
	 */
	protected FileByteReader() { }
	
	public FileByteReader (
			final File file, final boolean check) throws IOException {
		checkFile(file,check);
		return;
	}
	
	/**
	 * Stores the file before checking, so the field is set even when the check throws. With check
	 * true and checks enabled, a missing path or a directory raises an IOException whose message
	 * is slot 1 + file + slot 0.
	 */
	protected void checkFile (
			final File file, final boolean check) throws IOException {
		this.file = file;
		if (! PdfException.skipChecks && check) {
			if (! (file.exists() && file.isFile()))
				throw new IOException(messages[1] + file + messages[0]);
		}
		return;
	}
	
	public FileByteReader (final File file) throws IOException {
		this(file,true); return;
	}
	
	public String getID () {
		return file.getAbsolutePath();
	}
	
	public File getFile () {
		return file;
	}
	
	public InputStream getInputStream () throws IOException {
		return new FileInputStream(file);
	}
	
	/**
	 * Needs an open stream. An idle stream is closed and reopened with the slot 2 argument and a
	 * 2048 buffer, then marked ACTIVE so later calls skip the reopen. Seeking to size() puts each
	 * chunk after the existing bytes. Each element must be a ByteArrayBuilder, and only its first
	 * length() bytes of getData() are written, in list order.
	 */
	public void append (final ArrayList buffer) throws IOException {
		int t1 = 0;
		ByteArrayBuilder t2;
		if (! PdfException.skipChecks) {
			if (stream == null) {
				throw new IOException(messages[4]);
			}
			if (streamMode == STATE_IDLE) {
				stream.closeFile();
				stream = new FontFileReader(
						file, messages[2], 2048);
				streamMode = STATE_ACTIVE;
			}
			// move to the end before writing the chunks
			stream.seekTo(stream.size());
		}
		while (true) {
			if (t1 < buffer.size()) {
				t2 = ((ByteArrayBuilder) buffer.get(t1++));
				stream.write(t2.getData(),0,t2.length());
			} else if (! PdfException.skipChecks) break;
		}
		return;
	}
	
	public void close () throws IOException {
		if (! PdfException.skipChecks && stream != null) {
			stream.closeFile(); stream = null;
		}
		return;
	}
	
	/**
	 * Reports the file's size on disk through File.length(), narrowed to int, not the stream's
	 * position.
	 */
	public int length () {
		return (int) file.length();
	}
	
	/**
	 * Opening twice without close() throws slot 3. An existing file opens idle with a 1024 buffer.
	 * A missing file opens straight in the active mode with the slot 2 argument, so append() needs
	 * no reopen.
	 */
	public void open () throws IOException {
		if (! PdfException.skipChecks && stream != null) {
			throw new IOException(messages[3]);
		}
		if (PdfException.skipChecks || file.exists()) {
			stream = new FontFileReader(
					file, "", 1024);
			streamMode = STATE_IDLE;
		} else {
			stream = new FontFileReader(
					file, messages[2], 1024);
			streamMode = STATE_ACTIVE;
		}
		return;
	}
	
	/**
	 * Reads from the stream opened by open(). A null stream raises a NullPointerException here,
	 * since no guard runs.
	 */
	public int readUnsignedByte () throws IOException {
		return stream.readUnsignedByte();
	}
	
	/**
	 * Fills buffer[0..length-1] one byte at a time, keeping the low 8 bits of each unsigned value.
	 * A length of zero or less writes nothing, and a buffer shorter than length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void readUnsignedBytes (final byte[] buffer, int length) throws IOException {
		int t1 = 0;
		while (true) {
			if (--length >= 0) {
				buffer[t1++] = (byte) readUnsignedByte();
			} else if (! PdfException.skipChecks) break;
		}
		return;
	}
	
	/**
	 * Moves the read position to an absolute offset, and throws slot 5 if open() has not been
	 * called.
	 */
	public void seek (final int pos) throws IOException {
		if (! PdfException.skipChecks && stream == null) {
			throw new IOException(messages[5]);
		}
		stream.seekTo(pos);
		return;
	}
	
	static {
		// Builds each of the six slots in order, using the counter as index. Each char is XORed
		// with one of five key chars chosen by i % 5, and the result is interned.
		String[] t1 = new String[6];
		char[] t2;
		int t3;
		int t4;
		
		/* #0 */
		t2 = "".toCharArray(); t4 = t2.length;
		for (int i = 0; t4 > i; ++i) {
			t2[i] = (char) (t2[i] ^ (
				((i % 5) == 0) ? '8' :
					(((i % 5) == 1) ? '/' :
						(((i % 5) == 2) ? '4' :
							(((i % 5) == 3) ? '\'' : '`')))));
		}
		t1[t3 = 0] = new String(t2).intern();
		
		/* #1 */
		t2 = "".toCharArray(); t4 = t2.length;
		for (int i = 0; t4 > i; ++i) {
			t2[i] = (char) (t2[i] ^ (
				((i % 5) == 0) ? '8' :
					(((i % 5) == 1) ? '/' :
						(((i % 5) == 2) ? '4' :
							(((i % 5) == 3) ? '\'' : '`')))));
		}
		t1[++t3] = new String(t2).intern();
		
		/* #2 */
		t2 = "".toCharArray(); t4 = t2.length;
		for (int i = 0; t4 > i; ++i) {
			t2[i] = (char) (t2[i] ^ (
				((i % 5) == 0) ? '8' :
					(((i % 5) == 1) ? '/' :
						(((i % 5) == 2) ? '4' :
							(((i % 5) == 3) ? '\'' : '`')))));
		}
		t1[++t3] = new String(t2).intern();
		
		/* #3 */
		t2 = "".toCharArray(); t4 = t2.length;
		for (int i = 0; t4 > i; ++i) {
			t2[i] = (char) (t2[i] ^ (
				((i % 5) == 0) ? '8' :
					(((i % 5) == 1) ? '/' :
						(((i % 5) == 2) ? '4' :
							(((i % 5) == 3) ? '\'' : '`')))));
		}
		t1[++t3] = new String(t2).intern();
		
		/* #4 */
		t2 = "".toCharArray(); t4 = t2.length;
		for (int i = 0; t4 > i; ++i) {
			t2[i] = (char) (t2[i] ^ (
				((i % 5) == 0) ? '8' :
					(((i % 5) == 1) ? '/' :
						(((i % 5) == 2) ? '4' :
							(((i % 5) == 3) ? '\'' : '`')))));
		}
		t1[++t3] = new String(t2).intern();
		
		/* #5 */
		t2 = "".toCharArray(); t4 = t2.length;
		for (int i = 0; t4 > i; ++i) {
			t2[i] = (char) (t2[i] ^ (
				((i % 5) == 0) ? '8' :
					(((i % 5) == 1) ? '/' :
						(((i % 5) == 2) ? '4' :
							(((i % 5) == 3) ? '\'' : '`')))));
		}
		t1[++t3] = new String(t2).intern();
		
		messages = t1;
	}
	
}
