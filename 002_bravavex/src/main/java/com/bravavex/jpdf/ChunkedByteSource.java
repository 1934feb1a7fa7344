/*
 * Stores bytes as an ordered list of byte-array chunks, together with a total length and a read
 * cursor made of a chunk index and an offset within that chunk. Data comes in at construction,
 * either from one array or from a stream read to its end, and appendChunks adds further chunks
 * from ByteArrayBuilders. toInputStream always returns fresh streams that ignore the cursor.
 * readByte, readBytes and seek move the shared cursor, and both rewind and resetPosition put it
 * back at the start.
 */
package com.bravavex.jpdf;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.filter.ConcatenatedInputStream;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Wrapper over byte array that may be represented by
 * a single chunk or concatenation of several chunks.
 * 
 */

public class ChunkedByteSource implements ByteSource {
    /**
     * A non-null array is stored by reference as the single chunk. A null array gives a source
     * with no chunks and length zero.
     */
    public ChunkedByteSource(byte[] data) {
        super();
        this.chunkIndex = 0;
        this.offset = 0;
        this.chunks = new ArrayList(4);
        this.length = -1;
        if (data != null) {
            chunks.add(data);
            length = data.length;
        } else {
            length = 0;
        }
    }

    /**
     * Reads in blocks of 1024 bytes into one builder and always ends with exactly one chunk, which
     * may be empty. The stream is not closed here.
     */
    public ChunkedByteSource(InputStream input) throws IOException {
        ByteArrayBuilder bab;
        byte[] buffer;
        int bytesRead;

        this.chunkIndex = 0;
        this.offset = 0;
        this.chunks = new ArrayList(4);
        this.length = -1;
        bab = new ByteArrayBuilder();
        buffer = new byte[1024];
        bytesRead = input.read(buffer);
        // The loop also stops when read returns 0, so only the bytes seen up to that point are
        // kept.
        while (bytesRead != -1 && bytesRead != 0) {
            bab.appendBytes(buffer, bytesRead);
            bytesRead = input.read(buffer);
        }
        chunks.add(bab.toArray());
        length = bab.getLength();
    }

    /**
     * Every element must be a ByteArrayBuilder, otherwise the cast throws ClassCastException. The
     * length grows by the size of each chunk, and the read cursor is left unchanged.
     */
    public void appendChunks(ArrayList byteArrays) {
        byte[] chunk;
        int i;

        i = 0;
        while (i < byteArrays.size()) {
            chunk = ((ByteArrayBuilder) byteArrays.get(i)).toArray();
            length += chunk.length;
            chunks.add(chunk);
            i++;
        }
    }

    public void resetPosition() {
        chunkIndex = 0;
        offset = 0;
    }

    public String describe() {
        return labels[1] + getLength();
    }

    /**
     * Each call returns new streams starting at byte zero, independent of the readByte cursor. A
     * single chunk gives a plain ByteArrayInputStream. Any other count, including zero chunks,
     * goes through ConcatenatedInputStream.
     */
    public InputStream toInputStream() {
        int size;
        ArrayList inputStreams;
        byte[] chunk;

        size = chunks.size();
        if (size == 1) {
            chunk = (byte[]) chunks.get(0);
            return new ByteArrayInputStream(chunk);
        }

        inputStreams = new ArrayList(size);

        int i = 0;

        while (size > i) {
            chunk = (byte[]) chunks.get(i);

            inputStreams.add(new ByteArrayInputStream(chunk));

            i++;
        }

        return new ConcatenatedInputStream(inputStreams);
    }

    public int getLength() {
        return length;
    }

    public void rewind() {
        chunkIndex = 0;
        offset = 0;
    }

    /**
     * Returns the next byte as 0..255, or -1 at the end. For example, a stored byte of -1 becomes
     * 0xFF, which is 255.
     */
    public int readByte() {
        int result;
        byte[] chunk;

        if (chunkIndex >= chunks.size()) {
            return -1;
        }
        chunk = (byte[]) chunks.get(chunkIndex);

        // This check is reached only when the chunk at the cursor is empty. In that case it
        // returns -1, even if later chunks still hold bytes.
        if (offset >= chunk.length) {
            return -1;
        }
        result = chunk[offset];
        result = result & 0xFF;
        offset++;

        // Move on to the next chunk once the current one is exhausted.
        if (offset >= chunk.length) {
            offset = 0;
            chunkIndex++;
        }

        return result;
    }

    /**
     * Fills dst starting at index 0 with exactly count values. A count of zero or less copies
     * nothing. Past the end, each -1 from readByte is stored as the byte 0xFF.
     */
    public void readBytes(byte[] dst, int count) {
        int i;

        i = 0;
        while (--count >= 0) {
            dst[i++] = (byte) readByte();
        }
    }

    /**
     * Accepts positions from 0 up to and including the length. It finds the chunk by subtracting
     * chunk sizes in turn. For chunks of sizes 4 and 6, pos 5 is at least 4, so pos becomes 1 and
     * chunkIndex becomes 1; since 1 is less than 6, the offset is 1.
     */
    public void seek(int pos) throws IOException {
        if (pos < 0 || pos > getLength()) {
            throw new EOFException(labels[0] + pos);
        }
        chunkIndex = 0;
        for (int i = 0; i < chunks.size(); i++) {
            byte[] chunk = (byte[]) chunks.get(i);
            if (pos >= chunk.length) {
                pos -= chunk.length;
                chunkIndex++;
                continue;
            }
            this.offset = pos;
            return;
        }
        // Reached when pos equals the total length. With chunks of sizes 4 and 6 and pos 10,
        // chunkIndex ends at 2 and offset at 0, so the next readByte returns -1.
        this.offset = pos;
    }

    /**
     * The chunks are byte arrays whose list order is the read order. length is their total size,
     * kept up to date by the constructors and appendChunks.
     */
    private ArrayList chunks;
    private int chunkIndex;
    private int offset;
    private int length;

    /**
     * labels[0] is the prefix of the seek error message, and labels[1] is the prefix that describe
     * puts before the length.
     */
    private static final String[] labels;

    static {
        char[] cs;
        int length;
        int index;
        int i;
        char c;

        {
            // Builds each entry by XORing every character of a literal with a five-position
            // repeating key, then interns the result.
            String[] labelsLocal = new String[2];
            cs = "".toCharArray();
            length = cs.length;
            index = 0;
            while (length > index) {
                switch (index % 5) {
                    case 0:
                        c = (char) '+';
                        break;
                    case 1:
                        c = (char) '$';
                        break;
                    case 2:
                        c = '*';
                        break;
                    case 3:
                        c = (char) 'z';
                        break;
                    default:
                        c = 'o';
                        break;
                }
                i = index;
                cs[i] = (char) (cs[i] ^ c);
                index++;
            }
            labelsLocal[0] = new String(cs).intern();
            cs = "".toCharArray();
            length = cs.length;
            index = 0;
            while (length > index) {
                switch (index % 5) {
                    case 0:
                        c = (char) '+';
                        break;
                    case 1:
                        c = (char) '$';
                        break;
                    case 2:
                        c = '*';
                        break;
                    case 3:
                        c = (char) 'z';
                        break;
                    default:
                        c = 'o';
                        break;
                }
                i = index;
                cs[i] = (char) (cs[i] ^ c);
                index++;
            }
            labelsLocal[1] = new String(cs).intern();
            labels = labelsLocal;
        }
    }
}
