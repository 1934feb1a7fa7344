/*
 * Grows a byte array the way a string builder grows text. data holds the backing array and length
 * counts its leading bytes in use, so data.length is the capacity and may exceed length. Every
 * append ends in appendByte or appendBytesN, which call grow before writing. Numbers and strings
 * are appended as text, one byte per char, while appendShort, setShort and setInt write big-endian
 * binary. Many short-named members only forward to these methods. Most paths test
 * DebugLog.skipChecks, and the notes below follow the path taken when it is false.
 */
package com.bravavex.io;

public final class ByteArrayBuilder implements Cloneable {
    
    /**
     * Shared mutable instance with capacity 1; SMALL_BUFFER is the same object, so an append
     * through either one is seen by both.
     */
    public static final ByteArrayBuilder EMPTY = new ByteArrayBuilder(1);
    
    public static final ByteArrayBuilder SMALL_BUFFER = EMPTY;
    
    private byte[] data;
    private int length;
    
    private static final String TO_STRING_PREFIX = decode("");
    
    public ByteArrayBuilder() {
        this(16);
    }
    
    /**
     * Copies only the used bytes, so the new builder's capacity equals its length.
     */
    public ByteArrayBuilder(ByteArrayBuilder builder) {
        length = builder.length;
        data = new byte[length];
        System.arraycopy(builder.data, 0, data, 0, length);
    }
    
    /**
     * Wraps the given array without copying it, and its whole length counts as used, so setByte
     * writes into the caller's array.
     */
    public ByteArrayBuilder(byte[] data) {
        length = data.length;
        this.data = data;
    }
    
    /**
     * The argument is the capacity, not the length; the builder starts empty.
     */
    public ByteArrayBuilder(int length) {
        data = new byte[length];
        this.length = 0;
    }
    
    /**
     * Writes straight into the backing array: n is checked only against capacity, not length, and
     * length does not change.
     */
    public void setByte(int n, byte v) {
        data[n] = v;
    }
    
    public byte getByte(int n) {
        return data[n];
    }
    
    /**
     * Reads four bytes big-endian, and masking with 0xff stops sign extension; e.g. bytes 0x00
     * 0x00 0x01 0xFF give 511.
     */
    public int getInt(int n) {
        return ((data[n] & 0xff) << 24) | ((data[n + 1] & 0xff) << 16) | ((data[n + 2] & 0xff) << 8) | (data[n + 3] & 0xff);
    }
    
    public void setInt(int n, int v) {
        data[n + 0] = (byte) ((v >> 24) & 0xff);
        data[n + 1] = (byte) ((v >> 16) & 0xff);
        data[n + 2] = (byte) ((v >> 8) & 0xff);
        data[n + 3] = (byte) (v & 0xff);
    }
    
    /**
     * Writes the low 16 bits of v big-endian; e.g. v = 0x1234 stores 0x12 at n and 0x34 at n+1.
     */
    public void setShort(int n, int v) {
        data[n + 0] = (byte) ((v >> 8) & 0xff);
        data[n + 1] = (byte) ((v & 0xff) & 0xff);
        
    }
    
    /**
     * When capacity exceeds length, the array is trimmed to length and stored back into data. The
     * returned array is therefore the builder's own buffer, so a later setByte shows through it
     * and the next append has to grow again.
     */
    public byte[] toByteArray() {
        byte[] data = this.data;
        if (!DebugLog.skipChecks && (this.data.length != length)) {
            data = new byte[length];
            System.arraycopy(this.data, 0, data, 0, length);
            this.data = data;
        }
        return data;
    }
    
    /**
     * Adopts the caller's array itself, and its full size becomes the used length.
     */
    public void setData(byte[] data) {
        this.data = data;
        length = data.length;
    }
    
    public byte[] getData() {
        return data;
    }
    
    /**
     * Growing zero-fills the bytes between the old and the new length. Shrinking only lowers
     * length and leaves the tail bytes in data, so going from 10 to 4 and then to 6 re-zeroes
     * indexes 4 and 5.
     */
    public void setLength(int length) throws ArrayIndexOutOfBoundsException {
        
        final boolean skip = DebugLog.skipChecks;
        
        if (!skip && length < 0) {
            throw new ArrayIndexOutOfBoundsException(length);
        }
        if (!skip && length > data.length) {
            grow(length);
        }
        
        // When checks run, bytes are zeroed only if the new length is larger than the current one;
        // otherwise length is simply set.
        if (skip ? (length < data.length) : (this.length < length)) {
            for (; this.length < length; ++this.length) {
                data[this.length] = 0;
            }
        } else {
            this.length = length;
        }
    }
    
    public ByteArrayBuilder appendBuilder(ByteArrayBuilder builder) {
        return appendBytesN(builder.data, builder.length);
    }
    
    public ByteArrayBuilder appendBytes(byte[] v) {
        return appendBytesN(v, v.length);
    }
    
    /**
     * Capacity is ensured for length + 1 before the byte is stored and length is advanced.
     */
    public ByteArrayBuilder appendByte(byte v) {
        
        final boolean skip = DebugLog.skipChecks;
        
        final int nlength = length + 1;
        if (!skip) {
            if (nlength > data.length) {
                grow(nlength);
            }
            data[length++] = v;
        }
        return this;
    }
    
    public ByteArrayBuilder appendChar(char v) {
        return appendByte((byte) v);
    }
    
    /**
     * Writes decimal digits as text, not binary; e.g. -42 becomes the three bytes '-', '4', '2'.
     */
    public ByteArrayBuilder appendInt(int v) {
        return appendString(String.valueOf(v));
    }
    
    /**
     * Unlike appendInt, this writes two binary bytes, high byte first.
     */
    public ByteArrayBuilder appendShort(short v) {
        
        appendByte((byte) ((v >> 8) & 0xff));
        appendByte((byte) (v & 0xff));
        
        return this;
    }
    
    public ByteArrayBuilder appendLong(long v) {
        return appendString(String.valueOf(v));
    }
    
    // whole values are written without a fraction
    public ByteArrayBuilder appendFloat(float v) {
        // Math.rint(v) == v selects whole values; e.g. 2.0f appends "2" while 2.5f appends "2.5".
        if (Math.rint(v) == v)
        {
            return appendInt((int) v);
        } else {
            return appendString(String.valueOf(v));
        }
    }
    
    public ByteArrayBuilder appendDouble(double v) {
        if (Math.rint(v) == v)
        {
            return appendInt((int) v);
        } else {
            return appendString(String.valueOf(v));
        }
    }
    
    /**
     * Each char is cast to byte, which keeps only its low 8 bits, so chars above 0xFF lose their
     * high byte.
     */
    public ByteArrayBuilder appendString(String v) {
        
        final boolean skip = DebugLog.skipChecks;
        
        for (int i = 0;; ++i) {
            if (!skip && i >= v.length()) {
                return this;
            }
            appendByte((byte) v.charAt(i));
        }
    }
    
    /**
     * The parameters shadow the fields: the first length bytes of the argument are copied after
     * the builder's used bytes.
     */
    public ByteArrayBuilder appendBytesN(byte[] data, int length) {
        final int nlength = this.length + length;
        if (!DebugLog.skipChecks) {
            if (nlength > this.data.length) {
                grow(nlength);
            }
            System.arraycopy(data, 0, this.data, this.length, length);
            
            this.length = nlength;
        }
        return this;
    }
    
    public Object clone() {
        return new ByteArrayBuilder(this);
    }
    
    public int length() {
        return length;
    }
    
    /**
     * Allocates a new array of exactly length - n and moves the rest to its front; an n larger
     * than length gives a negative size and throws NegativeArraySizeException.
     */
    public ByteArrayBuilder removeFirst(int n) {
        final int nlength = length - n;
        byte[] ndata = new byte[nlength];
        System.arraycopy(data, n, ndata, 0, nlength);
        data = ndata;
        length = nlength;
        return this;
    }
    
    /**
     * Reports only the used length after a fixed prefix, never the bytes themselves.
     */
    public String toString() {
        return TO_STRING_PREFIX + length;
    }
    
    // names used by the second part and by obfuscated callers
    
    public int getLength() {
        return length();
    }
    
    public int size() {
        return length();
    }
    
    public int b() {
        return length();
    }
    
    public byte[] toArray() {
        return toByteArray();
    }
    
    public byte byteAt(int n) {
        return getByte(n);
    }
    
    public byte get(int n) {
        return getByte(n);
    }
    
    public byte a(int n) {
        return getByte(n);
    }
    
    public void set(int n, byte v) {
        setByte(n, v);
    }
    
    public void set(byte[] data) {
        setData(data);
    }
    
    public void c(int length) {
        setLength(length);
    }
    
    public ByteArrayBuilder append(byte v) {
        return appendByte(v);
    }
    
    public ByteArrayBuilder append5(byte v) {
        return appendByte(v);
    }
    
    public ByteArrayBuilder append(char v) {
        return appendChar(v);
    }
    
    public ByteArrayBuilder append4(char v) {
        return appendChar(v);
    }
    
    public ByteArrayBuilder append(byte[] v) {
        return appendBytes(v);
    }
    
    public ByteArrayBuilder append2(byte[] v) {
        return appendBytes(v);
    }
    
    public ByteArrayBuilder a(byte[] v) {
        return appendBytes(v);
    }
    
    public ByteArrayBuilder appendBytes(byte[] v, int length) {
        return appendBytesN(v, length);
    }
    
    public ByteArrayBuilder append(String v) {
        return appendString(v);
    }
    
    public ByteArrayBuilder append(ByteArrayBuilder builder) {
        return appendBuilder(builder);
    }
    
    /**
     * Lowers length and returns the byte now just past the end; that byte stays in data.
     */
    public byte removeLast() {
        --length;
        
        return data[length];
    }
    
    /**
     * The new capacity is twice (capacity + 1), or nlength if that is larger; e.g. capacity 16
     * needing 17 gives 34, and capacity 1 needing 100 gives 100. Only the used bytes are copied.
     */
    protected void grow(int nlength) {
        
        int width = ((data.length + 1) << 1);
        if (DebugLog.skipChecks || nlength > width) {
            width = nlength;
        }
        byte[] ndata = new byte[width];
        System.arraycopy(data, 0, ndata, 0, length);
        data = ndata;
    }
    
    /**
     * Works like appendString, taking one byte per char of the StringBuffer.
     */
    public ByteArrayBuilder appendBuffer(StringBuffer v) {
        
        final boolean skip = DebugLog.skipChecks;
        
        int length = v.length();
        for (int i = 0;; ++i) {
            if (!skip && i >= length) {
                return this;
            }
            appendByte((byte) v.charAt(i));
        }
    }
    
    /**
     * Runs a plain search for the bytes of ByteFormatter.encode(strToMatch) and returns the start
     * index, or -1. On a mismatch, i steps back by j, so the scan restarts one past where the
     * partial match began. With data "aab" and "ab": the first 'a' matches, the second 'a' fails
     * and i returns to 1, then "ab" matches and 2 - 2 + 1 gives 1.
     */
    public int indexOf(String strToMatch) {
        
        final boolean skip = DebugLog.skipChecks;
        
        int i = 0;
        int j = 0;
        byte[] matchArray = ByteFormatter.encode(strToMatch);
        
        for (;;) {
            if (!skip && i >= length) {
                return -1;
            }
            
            if (skip) {
                j = data[i];
            } else if (data[i] == matchArray[j]) {
                j += 1;
                if (j >= matchArray.length) {
                    j = i - matchArray.length + 1;
                    return j;
                }
            } else {
                i -= j;
                j = 0;
            }
            
            ++i;
        }
    }
    
    /**
     * XORs each char with one of five keys, chosen by its position modulo 5, and interns the
     * result.
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 65;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
