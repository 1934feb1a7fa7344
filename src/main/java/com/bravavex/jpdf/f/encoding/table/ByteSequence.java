package com.bravavex.jpdf.f.encoding.table;

/**
 * A byte string read as one big-endian number (the destination of a CMap bfrange): it can be
 * advanced by an offset, carrying into the higher bytes, and read back as bytes.
 */
final class ByteSequence implements Cloneable {

    private byte[] bytes;

    ByteSequence(byte[] bytes) {
        // Copied, so startAt never changes the caller's array.
        this.bytes = bytes == null ? new byte[0] : (byte[]) bytes.clone();
    }

    /** Adds the offset to the number (in place) and returns this sequence. */
    ByteSequence startAt(int offset) {
        int carry = offset;
        // The carry runs from the last byte upward and overflow past the first byte is lost:
        // {0x00, 0xFF} + 1 gives {0x01, 0x00}. A negative offset borrows: {0x01, 0x00} + -1 gives
        // {0x00, 0xFF}.
        for (int i = bytes.length - 1; i >= 0 && carry != 0; i--) {
            int sum = (bytes[i] & 0xff) + carry;
            bytes[i] = (byte) sum;
            carry = sum >> 8;
        }
        return this;
    }

    byte[] toBytes() {
        return (byte[]) bytes.clone();
    }

    public Object clone() {
        return new ByteSequence(bytes);
    }
}
