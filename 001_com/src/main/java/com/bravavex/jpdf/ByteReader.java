/*
 * Contract for a positioned source of unsigned bytes: open and seek set the read position, the
 * read methods advance it, and append adds data at the end.
 */
package com.bravavex.jpdf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public interface ByteReader {
    void append(ArrayList list) throws IOException;
    void open() throws IOException;
    void close() throws IOException;
    int length();
    int readUnsignedByte() throws IOException;
    void seek(int index) throws IOException;
    InputStream getInputStream() throws IOException;
    void readUnsignedBytes(byte[] buffer, int length) throws IOException;
    String getID();
}
