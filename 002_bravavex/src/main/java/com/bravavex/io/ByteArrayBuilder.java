/*
 * Growable byte buffer whose backing array holds content in its first length slots and spare
 * capacity after them. Every append goes through append5 or appendBytes, which call grow first
 * when the new bytes don't fit. Numbers and strings are appended as text, one byte per char, while
 * appendShort, readInt, writeInt and writeShort handle big-endian binary fields. The backing array
 * is exposed by getData and toArray and can be replaced by setData and removePrefix, so an array a
 * caller holds may still be the live storage.
 */
package com.bravavex.io;

/**
 * Basic fast buffer, appends byte after byte; may automatically grow.
 */
public final class ByteArrayBuilder implements Cloneable {
    /**
     * Prefix for toString, computed once in the static block below through decode.
     */
    private static final String LABEL;
    
    static {
        LABEL = decode("");
    }
    
    /**
     * Shared buffer with an initial capacity of one byte.
     */
    public static final ByteArrayBuilder SMALL_BUFFER;
    
    static {
        // A single static instance starting with one byte of capacity; appends grow it like any
        // other builder.
        SMALL_BUFFER = new ByteArrayBuilder(1);
    }

  /**
   * Backing storage; only indexes below length hold content, and the rest is spare capacity.
   */
  private byte[] data;
  /**
   * Count of valid bytes; the append paths keep it no larger than data.length.
   */
  private int length;

    /**
     * Decode an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each char is XORed with one of five fixed keys picked by its index modulo 5, so the key
        // cycle restarts every fifth char; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

  /**
   * Starts with sixteen bytes of capacity and no content.
   */
  public ByteArrayBuilder() {
    this(16);
  }

  /**
   * Adopts the given array as storage without copying and counts all of it as content, so setByte
   * or writeInt change the caller's array until a grow replaces it.
   */
  public ByteArrayBuilder(byte[] buffer) {
    length = buffer.length;
    data = buffer;
  }

  /**
   * Copies only the first length bytes, so the copy's capacity equals its length and its next
   * append grows it.
   */
  public ByteArrayBuilder(ByteArrayBuilder original) {
      length = original.length;
      data = new byte[length];
      System.arraycopy(original.data, 0, data, 0, length);
  }

  /**
   * A capacity of zero is allowed: the first append5 then calls grow, which computes (0 + 1) << 1
   * = 2 slots.
   */
  public ByteArrayBuilder(int bufferSize) {
    data = new byte[bufferSize];
    length = 0;
  }

  /**
   * Grows only when the byte doesn't fit; grow returns at least length + 1 slots, then the byte
   * lands at index length.
   */
  public ByteArrayBuilder append5(byte newByte) {
      if ((length + 1) > data.length) {
        grow(length + 1);
      }
        data[length++] = newByte;
    return this;
  }

  public ByteArrayBuilder append2(byte[] sourceArray) {
      return appendBytes(sourceArray, sourceArray.length);
  }

  /**
   * Copies the first sourceLength bytes of sourceArray; growth happens before the copy so
   * arraycopy has room for all of them.
   */
  public ByteArrayBuilder appendBytes(byte[] sourceArray, int sourceLength) {
      int newLength = length + sourceLength;
      if (newLength > data.length) {
          grow(newLength);
      }
      System.arraycopy(sourceArray, 0, data, length, sourceLength);
      length = newLength;
      return this;
  }

  /**
   * Append a second ByteArraBuilder to the end of this one.
   */
  public ByteArrayBuilder append3(ByteArrayBuilder other) {
      // Reads other's backing array only up to its length, so its spare capacity is not copied.
      return appendBytes(other.data, other.length);
  }

  /**
   * The cast keeps only the low eight bits of the char, so chars above 0xFF lose their high byte.
   */
  public ByteArrayBuilder append4(char newChar) {
    return append5((byte)newChar);
  }

  public ByteArrayBuilder appendDouble(double newDouble) {
    // Whole values go through appendInt, so 3.0 is written as 3, while 2.5 fails the rint test and
    // is written as 2.5.
    if (Math.rint(newDouble) == newDouble) {
      return appendInt((int)newDouble);
    }
    return appendString(String.valueOf(newDouble));
  }

  public ByteArrayBuilder appendFloat(float newFloat) {
    // Same rule as appendDouble with float text: 4.0f becomes 4 and 0.5f becomes 0.5.
    if (Math.rint(newFloat) == newFloat) {
      return appendInt((int)newFloat);
    }
    return appendString(String.valueOf(newFloat));
  }

  public ByteArrayBuilder appendInt(int newInt) {
    return appendString(String.valueOf(newInt));
  }

  public ByteArrayBuilder appendLong(long newLong) {
    return appendString(String.valueOf(newLong));
  }

    /**
     * Append short to array, high byte first.
     */
    public ByteArrayBuilder appendShort(short value) {
        // Example: 0x1234 appends 0x12 and then 0x34.
        append5((byte) ((value >> 8) & 0xff));
        append5((byte) (value & 0xff));
        return this;
    }

  public ByteArrayBuilder appendString(String data) {
      // Each char becomes one byte by keeping its low eight bits, so the bytes match the text only
      // for chars up to 0xFF.
      for (int i = 0; i < data.length(); i++) {
          append5((byte) data.charAt(i));
      }
      return this;
    }

  public ByteArrayBuilder appendText(StringBuffer str) {
      for (int n = 0, l = str.length(); n < l; n++)
          append5((byte) str.charAt(n));
      return this;
  }

  public Object clone() {
    // Deep copy through the copy constructor, trimmed to the current length.
    ByteArrayBuilder clone = new ByteArrayBuilder(this);
    return clone;
  }

  protected void grow(int n) {
    // New capacity is double the old plus one, or n if that is more: 16 slots needing 17 become
    // 34, while 2 slots needing 10 become 10.
    int i = (data.length + 1) << 1;
    if (i < n) {
      i = n;
    }

    byte[] newData = new byte[i];
    // Only the content bytes are copied; any bytes beyond length are left behind.
    System.arraycopy(data, 0, newData, 0, length);
    data = newData;
  }

    /**
     * Retriefe the byte at the given position.
     */
    public byte byteAt(int pos) {
        return data[pos];
    }

  /**
   * Retrieve the data array, trimmed to the current length.
   */
  public byte[] toArray() {
        // When capacity exceeds length, the backing array is replaced by a trimmed copy, so the
        // returned array is still the storage and the next append grows into a new one.
        if (data.length != length) {
            byte[] newData = new byte[length];
            System.arraycopy(data, 0, newData, 0, length);
            data = newData;
        }
        return data;
  }

  /**
   * Reads a big-endian int at the given offset.
   */
  public int readInt(int offset) {
    // Big-endian: bytes 0x00 0x00 0x01 0x02 give 258; masking with 0xFF stops negative bytes from
    // sign-extending. Bounds come from the array, not from length.
    int result = 0xFF & data[offset];
    result <<= 8;
    result |= 0xFF & data[offset + 1];
    result <<= 8;
    result |= 0xFF & data[offset + 2];
    result <<= 8;
    result |= 0xFF & data[offset + 3];
    return result;
  }

  public byte[] getData() {
    return data;
  }

  public int indexOf(String sub) {
      // Naive search over the content: after j matches and a mismatch, i steps back by j so the
      // loop resumes one byte past the previous start; a full match returns its start index,
      // otherwise -1.
      byte[] params = AsciiCodec.encode(sub);
      int j = 0;
      for (int i = 0; i < length; i++) {
        if (data[i] == params[j]) {
          j++;
          if (j >= params.length) {
            return i - params.length + 1;
          }
        } else {
          i -= j;
          j = 0;
        }
      }
      return -1;
  }

  public int getLength() {
    return length;
  }

  public void setByte(int index, byte newByte) {
      data[index] = newByte;
  }

  public void writeInt(int offset, int value) {
    // Overwrites four bytes in place, high byte first, without growing or changing length.
    data[offset] = (byte) ((value >> 24) & 0xff);
    data[offset + 1] = (byte) ((value >> 16) & 0xff);
    data[offset + 2] = (byte) ((value >> 8) & 0xff);
    data[offset + 3] = (byte) (value & 0xff);
  }

  public void setData(byte[] newData) {
      // Adopts newData without copying and counts all of it as content.
      data = newData;
      length = newData.length;
  }

    /**
     * Trim or expand to the requested length.
     *
     * @throws ArrayIndexOutOfBoundsException if the new length is negative.
     */
    public void setLength(int newLength) throws ArrayIndexOutOfBoundsException {
        if (newLength < 0) {
            throw new ArrayIndexOutOfBoundsException(newLength);
        }
        if (newLength > data.length) {
            grow(newLength);
        }

        // Shrinking just lowers length and keeps the old bytes in the array.
        if (newLength < length) {
            length = newLength;
        } else {
            // Extending zero-fills each new slot because a previous shrink may have left old bytes
            // there; length 3 set to 6 clears indexes 3 to 5.
            while (length < newLength) {
                data[length] = 0;
                length++;
            }
        }
    }

    /**
     * Write short at given position.
     */
    public void writeShort(int offset, int value) {
        // Writes the low sixteen bits of value high byte first, in place and without growing.
        data[offset] = (byte) ((value >> 8) & 0xff);
        data[offset + 1] = (byte) (value & 0xff & 0xff);
    }

  /**
   * Remove the given number of front bytes and return this buffer.
   */
  public ByteArrayBuilder removePrefix(int characterCount) {
      // Allocates exactly the remaining bytes, so capacity equals length afterwards; removing 2
      // from 5 moves bytes 2 to 4 to indexes 0 to 2.
      byte[] newData = new byte[length - characterCount];
      System.arraycopy(data, characterCount, newData, 0, newData.length);
      data = newData;
      length = newData.length;
      return this;
  }

  /**
   * {@inheritDoc}
   *
   * @return human readable
   */
  public String toString() {
      // Shows the label followed by the content length, not the bytes.
      return new StringBuffer().append(LABEL).append(length).toString();
  }

  public byte removeLast() {
      // Only lowers the length; the returned byte stays in the array.
      length--;
      return data[length];
  }
}
