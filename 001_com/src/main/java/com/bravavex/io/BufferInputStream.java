/*
 * Exposes a ByteArrayBuilder as an InputStream over a window that runs from a start offset to a
 * limit, and the limit is clamped to the builder's length. Every constructor goes through init,
 * which sets the read position, the limit and the mark together. The read, skip and available
 * methods then compare position against limit. The builder passed to the builder constructors is
 * held by reference, so bytes appended to it past the limit are never served.
 */
package com.bravavex.io;

import java.io.IOException;
import java.io.InputStream;

public class BufferInputStream extends InputStream {
    private ByteArrayBuilder buffer;
    private int limit;
    private int position;
    private int markPosition = 0;

    public BufferInputStream(ByteArrayBuilder byteArrayBuilder) {
        init(byteArrayBuilder, 0, byteArrayBuilder.length());
    }

    public BufferInputStream(byte[] ba) {
        init(new ByteArrayBuilder(ba), 0, ba.length);
    }

    public BufferInputStream(InputStream inputStream) throws IOException {
        int b;
        // Bytes are copied only when available() reports more than zero, so a stream that reports
        // 0 gives an empty buffer even if it has data; the source is closed either way.
        int size = inputStream.available();
        ByteArrayBuilder builder = new ByteArrayBuilder(size);
        if (size > 0) {
            for (b = inputStream.read(); b != -1; b = inputStream.read()) {
                builder.appendByte((byte) b);
            }
        }
        inputStream.close();
        init(builder, 0, builder.length());
    }

    public BufferInputStream(ByteArrayBuilder buffer, int offset, int limit) {
        init(buffer, offset, limit);
    }

    private void init(ByteArrayBuilder byteArrayBuilder, int offset, int len) {
        buffer = byteArrayBuilder;
        position = offset;
        // The end is clamped so reads never pass the builder's content, e.g. offset 2, len 10,
        // builder length 8 gives limit 8.
        limit = Math.min(offset + len, byteArrayBuilder.length());
        markPosition = offset;
    }

    public int available() {
        return (limit - position);
    }

    public void close() {
        buffer = null;
    }

    /**
     * The read-ahead limit is ignored; the mark stays valid until reset or the next mark.
     */
    public void mark(int limit) {
        markPosition = position;
    }

    public boolean markSupported() {
        return true;
    }

    public int read() {
        // Masking with 0xff turns a stored byte -1 into 255, so only the end of the window returns
        // -1.
        return position < limit ? (int) buffer.getByte(position++) & 0xff : -1;
    }

    public int read(byte[] b, int off, int len) {
        if (b == null) { throw new NullPointerException(); }
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || (off + len) < 0) { throw new IndexOutOfBoundsException(); }
        if (position >= limit) { return -1; }

        // Copies at most what remains before limit, e.g. position 5, limit 8, len 10 gives len2 3.
        int len2 = position + len > limit ? limit - position : len;
        if (len2 <= 0) { return 0; }
        for (int off2 = off; off2 < off + len2; off2++, position++) {
            b[off2] = buffer.getByte(position);
        }
        return len2;
    }

    public void reset() {
        position = markPosition;
    }

    public int seek(int offset) {
        // Bounds are checked against the whole builder, not limit, so seek can move past the
        // window; an out-of-range offset leaves position unchanged and returns it.
        return (0 > offset || buffer.length() <= offset) ? position : (position = offset);
    }

    public long skip(long charCount) {
        // A negative charCount, or a position already past limit, makes bytesSkipped negative, so
        // nothing moves and 0 is returned.
        long bytesSkipped = position + charCount > limit ? (limit - position) : charCount;
        if (bytesSkipped < 0) { return 0; }
        position += bytesSkipped;
        return bytesSkipped;
    }
}
