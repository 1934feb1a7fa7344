/*
 * Random-access byte source over a list of in-memory byte arrays. Each constructor loads one
 * array, either the caller's array or the full contents of a stream, and append adds more arrays
 * at the end while growing totalLength. Reads walk the arrays in order, with segmentIndex naming
 * the current array and offset the position inside it; seek, open and close set that pair.
 * getInputStream exposes the same data as one stream without moving the read position.
 */
package com.bravavex.jpdf;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.filter.ConcatenatedInputStream;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ArrayByteReader implements ByteReader {
    /**
     * Sum of all chunk lengths; seek checks its argument against it through length().
     */
    private int totalLength;
    /**
     * Together with offset this forms the read position; segmentIndex equal to chunks.size() means
     * the end of the data.
     */
    private int segmentIndex = 0;
    private int offset;
    /**
     * Holds byte[] entries only; append converts each builder to an array before storing it.
     */
    private ArrayList chunks = new ArrayList(4);
    
    private static final String[] strings;
    
    static {
        strings = new String[2];
        
        String inputString = "";
        char T[] = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                T[i] ^= 'z';
                continue;

            case 1:
                T[i] ^= 'p';
                continue;

            case 2:
                T[i] ^= 'u';
                continue;

            case 3:
                T[i] ^= 'v';
                continue;
            }
            T[i] ^= '\006';
        }
        strings[0] = new String(T).intern();

        
        inputString = "";
        T = inputString.toCharArray();
        for (int i = 0, len = T.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                T[i] ^= 'z';
                continue;

            case 1:
                T[i] ^= 'p';
                continue;

            case 2:
                T[i] ^= 'u';
                continue;

            case 3:
                T[i] ^= 'v';
                continue;
            }
            T[i] ^= '\006';
        }
        strings[1] = new String(T).intern();
    }
    
    
    /**
     * Constructor. Reads the whole stream into memory.
     *
     * @param is
     *
     * @throws IOException
     */
    public ArrayByteReader(InputStream is) throws IOException {
        totalLength = -1;

        ByteArrayBuilder outStream = new ByteArrayBuilder();
        byte[] buffer = new byte[1024];
        int length = is.read(buffer);

        // A read that returns 0 also ends the loop, not only -1 at the end of the stream.
        while (length != -1 && length != 0) {
            outStream.appendBytesN(buffer, length);
            length = is.read(buffer);
        }

        // Even an empty stream adds one zero-length chunk, which readUnsignedByte skips.
        chunks.add(outStream.toByteArray());
        totalLength = outStream.length();
    }

    /**
     * Constructor.
     *
     * @param array
     */
    public ArrayByteReader(byte[] array) {
        totalLength = -1;

        // A null array leaves no chunks, so length is 0 and the first read returns -1.
        if (array != null) {
            chunks.add(array);
            totalLength = array.length;
        } else {
            totalLength = 0;
        }
    }

    /**
     *
     * @param array
     */
    public void append(ArrayList array) {
        // Each element must be a ByteArrayBuilder, or the cast throws ClassCastException; chunks
        // are added in list order after the existing ones.
        for (int i = 0; i < array.size(); i++) {
            byte[] data = ((ByteArrayBuilder) (array.get(i))).toByteArray();
            totalLength += data.length;
            chunks.add(data);
        }
    }

    public void close() {
      // Closing only rewinds to the start and keeps the chunks, so the reader can be opened and
      // read again.
      segmentIndex = 0;
      offset = 0;
    }

    public String getID() {
    	// The ID is strings[1] followed by the current total length, so two readers of equal
    	// length get the same ID.
    	return new StringBuffer().append(strings[1]).append(length()).append("").toString();
    }

    /**
     *
     *
     * @return InputStream
     */
    public InputStream getInputStream() {
        int size = chunks.size();

        // A single chunk is wrapped directly, while several chunks are each wrapped and chained in
        // order. Both streams read the arrays themselves, so this reader's position is unaffected.
        if (size == 1) {
            byte[] array = (byte[]) chunks.get(0);

            return new ByteArrayInputStream(array);
        }

        ArrayList list = new ArrayList(size);

        for (int i = 0; i < size; i++) {
            byte[] array = (byte[]) (chunks.get(i));
            list.add(new ByteArrayInputStream(array));
        }

        return new ConcatenatedInputStream(list);
    }

    /**
     *
     *
     * @return int
     */
    public int length() {
        return (int) totalLength;
    }

    public void open() {
      segmentIndex = 0;
      offset = 0;
    }

    /**
     *
     *
     * @return int, or -1 at the end of the data
     */
    public int readUnsignedByte() {
    	if (segmentIndex >= chunks.size()) return -1;
    	byte[] entry = (byte[])chunks.get(segmentIndex);
    	// Reached only for an empty chunk, because offset is reset to 0 after a chunk's last byte;
    	// the recursion moves on and may skip several empty chunks in a row.
    	if (offset >= entry.length) {
    		// an empty segment: go on with the next one
    		offset = 0;
    		segmentIndex++;
    		return readUnsignedByte();
    	}
    	// Masking with 255 gives 0 to 255, so a stored byte of -1 reads as 255 and -1 stays free
    	// to mean end of data.
    	int ret = entry[offset] & 255;
    	// Moving to the next chunk right after its last byte keeps offset below the current
    	// chunk's length.
    	if (++offset >= entry.length) {
    		offset = 0;
    		segmentIndex++;
    	}
  	
    	return ret;
    }

    /**
     *
     *
     * @param array
     * @param len
     */
    public void readUnsignedBytes(byte[] array, int len) {
        int arrayIndex = 0;

        // Reads exactly len bytes, one call at a time, into the array starting at index 0.
        while (--len >= 0) {
            array[arrayIndex++] = (byte) (readUnsignedByte());
        }
    }

    /**
     * Sets position.
     *
     * @param pos
     *
     * @throws IOException
     * @throws EOFException
     */
    public void seek(int pos) throws IOException {
      // pos may equal length(), which places the reader at the end of the data.
      if ((pos < 0) || (pos > length())) {
        throw new EOFException(new StringBuffer().append(strings[0]).append(pos).toString());
      }
      segmentIndex = 0;
      int i = 0;
      // Subtracts whole chunks from pos. With chunks of 3 and 2 bytes, seek(4) skips the first
      // chunk (pos becomes 1, segmentIndex 1) and stops at offset 1 in the second.
      while (i < chunks.size()) {
        byte[] entry = (byte[])chunks.get(i);
        if (pos >= entry.length) {
          pos -= entry.length;
          segmentIndex += 1;
        } else {
          offset = pos;
          return;
        }
        i++;
      }
      // Reached when pos runs past every chunk, as seek(length()) does. With chunks of 3 and 2
      // bytes, seek(5) leaves segmentIndex 2 and offset 0, and the next read returns -1.
      offset = pos;
    }
}
