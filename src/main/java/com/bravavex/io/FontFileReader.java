package com.bravavex.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file opened for random access with a read buffer: the underlying stream of
 * {@link com.bravavex.jpdf.FileByteReader}.
 */
public class FontFileReader {

    private final RandomAccessFile file;

    private final byte[] buffer;

    /** File offset of buffer[0]. */
    private long bufferStart;

    /** Number of valid bytes in the buffer. */
    private int bufferLength;

    /** Current position in the file. */
    private long position;

    /**
     * @param file       the file
     * @param mode       the access mode of {@link RandomAccessFile}
     * @param bufferSize the size of the read buffer
     */
    public FontFileReader(File file, String mode, int bufferSize) throws IOException {
        this.file = new RandomAccessFile(file, mode);
        // At least one byte, so a zero or negative size still gives a working buffer.
        this.buffer = new byte[Math.max(bufferSize, 1)];
    }

    /** @return the next byte (0-255), or -1 at the end of the file */
    public int readUnsignedByte() throws IOException {
        int index = (int) (position - bufferStart);
        // A position outside the valid bytes of the buffer needs a refill.
        if (index < 0 || index >= bufferLength) {
            file.seek(position);
            bufferStart = position;
            // Refills from the position, so after a seek the buffer starts at the new offset.
            int read = file.read(buffer, 0, buffer.length);
            bufferLength = read < 0 ? 0 : read;
            // At the end of the file, -1 is returned and the position stays where it was.
            if (bufferLength == 0) {
                return -1;
            }
            index = 0;
        }
        position++;
        // Masked to 0 to 255 so a byte 0xFF is not mistaken for -1, the end of the file.
        return buffer[index] & 255;
    }

    /** Writes the bytes at the current position. */
    public void write(byte[] data, int offset, int length) throws IOException {
        file.seek(position);
        file.write(data, offset, length);
        position += length;
        // The buffer is dropped because it may hold the bytes just overwritten; the next read
        // refills it.
        bufferLength = 0;
    }

    /** Moves to the given offset. */
    public void seekTo(long offset) throws IOException {
        // Only moves the position: the file is seeked on the next read or write, and a buffer
        // still covering the offset is reused.
        position = offset;
    }

    /** @return the length of the file */
    public long size() throws IOException {
        return file.length();
    }

    public void closeFile() throws IOException {
        file.close();
    }
}
