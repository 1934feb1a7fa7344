package com.bravavex.io;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Allows sequential access to a collection of buffers.
 */
public final class ChunkedInputStream extends InputStream {
    private ArrayList chunks;
    private int chunkIndex = 0;
    private int byteIndex = 0;

    public ChunkedInputStream(ContentList contents) {
        this.chunks = contents.getItems();
    }

    /**
     * Read the next byte and advance the stream.
     *
     * @return The next byte or -1 if eof was reached.
     */
    public int read() {
        if (chunkIndex >= chunks.size())
            return -1;
        ByteArrayBuilder current = (ByteArrayBuilder) chunks.get(chunkIndex);
        int result = 0xff & current.byteAt(byteIndex);
        byteIndex++;
        if (byteIndex >= current.getLength()) {
            byteIndex = 0;
            chunkIndex++;
        }
        return result;
    }
}
