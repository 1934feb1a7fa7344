package com.bravavex.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * An input stream over a file that can also be positioned freely (used by the CFF font reader).
 */
public class RandomAccessInput extends InputStream {

    /** Offsets of an empty index. */
    protected static final int[] EMPTY_OFFSETS = new int[0];

    /** Message of the error thrown for an offset that is out of order or size. */
    protected static final String badOffsetMessage = "Bad offset in font data";

    private final RandomAccessFile file;

    public RandomAccessInput(File file) throws IOException {
        // The file is opened read-only and stays open until close() is called.
        this.file = new RandomAccessFile(file, "r");
    }

    public int read() throws IOException {
        return file.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return file.read(b, off, len);
    }

    public long skip(long n) throws IOException {
        long pos = file.getFilePointer();
        // Clamps to the file's end and treats a negative count as zero, so the result is never
        // negative: at position 90 of 100, skip(50) returns 10.
        long target = Math.min(file.length(), pos + Math.max(0, n));
        file.seek(target);
        return target - pos;
    }

    public int available() throws IOException {
        // Capped because the remaining length of a file over 2 GiB does not fit an int.
        return (int) Math.min(Integer.MAX_VALUE, file.length() - file.getFilePointer());
    }

    public long getPosition() throws IOException {
        return file.getFilePointer();
    }

    public void setPosition(long position) throws IOException {
        file.seek(position);
    }

    /** Alias of {@link #setPosition(long)}. */
    public void seek(long position) throws IOException {
        file.seek(position);
    }

    /** Reads an unsigned big-endian value of the given number of bytes. */
    public int readUnsigned(int size) throws IOException {
        int result = 0;
        // Reads size bytes, first byte highest: bytes 0x01 0x02 give 258. A size of 0 or less
        // reads nothing and returns 0.
        while (--size >= 0) {
            int b = file.read();
            if (b < 0) {
                // The end of the file in mid-value is an error rather than a -1 result, so callers
                // never get a partial value.
                throw new IOException("Unexpected end of file");
            }
            result = (result << 8) | b;
        }
        return result;
    }

    public void close() throws IOException {
        file.close();
    }
}
