/*
 * Collects written bytes in a ByteArrayBuilder and can notify a Writable when the stream is
 * closed. Bytes are appended in call order, and getBuffer, toByteArray and size read the same
 * builder. On close the sink's write runs, and any PdfException it raises is rethrown as an
 * IOException.
 */
package com.bravavex.io;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferOutputStream extends OutputStream {
    private ByteArrayBuilder buffer;
    private Writable sink;

    public BufferOutputStream() {
        buffer = new ByteArrayBuilder();
    }

    public BufferOutputStream(int i) {
        buffer = new ByteArrayBuilder(i);
    }

    public BufferOutputStream(ByteArrayBuilder byteArrayBuilder, Writable writable) {
        this.buffer = byteArrayBuilder;
        sink = writable;
    }

    /**
     * @return Returns the buffer.
     */
    public ByteArrayBuilder getBuffer() {
        return buffer;
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    public void close() throws IOException {
        super.close();
        if (sink != null) {
            try {
                sink.write();
            } catch (PdfException exception) {
                throw new IOException(exception.toString());
            }
        }
    }

    public void flush() throws IOException {
        super.flush();
    }

    public int size() {
        return buffer.length();
    }

    public void write(int b) {
        // Only the low eight bits are kept, as OutputStream's single-byte write requires.
        buffer.appendByte((byte) (b & 255));
    }

    public void write(byte[] ba, int off, int len) {
        // The loop stops after len bytes or at the array's end, whichever comes first, so a range
        // that runs past ba is cut short rather than rejected.
        for (; (--len >= 0) && (off < ba.length); off++) {
            buffer.appendByte(ba[off]);
        }
    }

    public void write(byte[] data) {
        write(data, 0, data.length);
    }
}
