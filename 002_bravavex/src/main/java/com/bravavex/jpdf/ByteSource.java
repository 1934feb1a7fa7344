package com.bravavex.jpdf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Interface of byte container with ability to provide stream.
 * 
 */

public interface ByteSource {

    void appendChunks(ArrayList byteArrays) throws IOException;

    void resetPosition() throws IOException;

    String describe();

    /**
     * Returns stream over the bytes with stream position set to zero.
     * 
     * @return input stream
     * @throws IOException
     */
    InputStream toInputStream() throws IOException;

    /**
     * @return length of the byte source
     */
    int getLength();

    void rewind() throws IOException;

    /**
     * @return read byte
     * @throws IOException
     */
    int readByte() throws IOException;

    void readBytes(byte[] dst, int count) throws IOException;

    void seek(int pos) throws IOException;

    /** Part 001 name of {@link #toInputStream()}. */
    default InputStream getInputStream() throws IOException { return toInputStream(); }

    /** Same as {@link #toInputStream()}. */
    default InputStream getInput() throws IOException { return toInputStream(); }
}
