package com.bravavex.io;

import com.bravavex.jpdf.JpdfException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * output stream writing into byte array.
 */
public final class BufferOutputStream extends OutputStream {
    private CloseHandler closeHandler;
    private ByteArrayBuilder buffer;

    /**
     * Default constructor, allocates an output stream.
     */
    public BufferOutputStream() {
        buffer = new ByteArrayBuilder();;
    }

    /**
     * Writes into the given buffer and notifies the handler on close.
     */
    public BufferOutputStream(ByteArrayBuilder buffer, CloseHandler closeHandler) {
        this.buffer = buffer;
        this.closeHandler = closeHandler;
    }

    /**
     * Allocates an output stream with the given initial capacity.
     */
    public BufferOutputStream(int size) {
        super();
        buffer = new ByteArrayBuilder(size);
    }

    /**
     * Close the backing stream and free resources.
     */
    public void close() throws IOException {
        super.close();
        if (closeHandler != null) {
            try {
                closeHandler.onClose();
            } catch (JpdfException ex) {
                throw new IOException(ex.toString());
            }
        }
    }

    /**
     * Flush contents of this stream.
     */
    public void flush() throws IOException {
        super.flush();
    }

    /**
     * Retrieve the internally used byte buffer.
     */
    public ByteArrayBuilder getBuffer() {
        return buffer;
    }

    /**
     * Retrieve the current contents of this buffered stream.
     */
    public byte[] toByteArray() {
        return buffer.toArray();
    }

    /**
     * Return the current amount of data written to the stream.
     */
    public int size() {
        return buffer.getLength();
    }

    /**
     * write byte array to stream.
     */
    public void write(byte[] source) {
        write(source, 0, source.length);
    }

    /**
     * Write byte array to stream.
     */
    public void write(byte[] source, int offset, int length) {
        for (; --length >= 0 && offset < source.length; offset++) {
            buffer.append5(source[offset]);
        }
    }

    /**
     * Write a single byte to this stream.
     */
    public void write(int value) {
        buffer.append5((byte) (value & 0xff));
    }
}
