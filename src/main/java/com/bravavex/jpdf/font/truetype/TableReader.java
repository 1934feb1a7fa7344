package com.bravavex.jpdf.font.truetype;

import java.io.IOException;

/**
 * Big-endian reader over the bytes of one glyph description of the glyf table. The first signed
 * 16-bit value (the contour count) is read on construction and kept as the cached value; the
 * bounding box that follows it is skipped, so reading goes on at the contour end points.
 */
public final class TableReader {

    private final byte[] data;
    private int pos;
    private final int cached;

    public TableReader(byte[] data) throws IOException {
        this.data = data;
        // This reads at position 0, before pos is set, to get the contour count. Data shorter than
        // 10 bytes gives 0, an empty simple glyph.
        this.cached = data == null || data.length < 10 ? 0 : readInt16();
        // Skips the 2-byte contour count and the 8-byte bounding box.
        this.pos = 10;
    }

    /** The contour count read from the head of the glyph description. */
    public int getCached() {
        return cached;
    }

    public int readUInt8() throws IOException {
        // Reading past the end throws IOException, which appendGlyph turns into a blank glyph.
        if (pos >= data.length) {
            throw new IOException("Unexpected end of glyph data");
        }
        return data[pos++] & 0xFF;
    }

    public int readUInt16() throws IOException {
        // Big-endian: bytes 0x12, 0x34 give 0x1234.
        return (readUInt8() << 8) | readUInt8();
    }

    public int readInt16() throws IOException {
        return (short) readUInt16();
    }

    public void skip(int count) {
        // skip does not check bounds; the next read past the end throws.
        pos += count;
    }
}
