package com.bravavex.jpdf.font.truetype;

import com.bravavex.jpdf.font.ConversionRequiredException;

import java.awt.FontFormatException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a TrueType/OpenType font file: holds the file bytes, the table directory and a read
 * position. Multi-byte values are big-endian. The table classes of this package read their data
 * through it after {@link #seekTable(int)}.
 */
public class TrueTypeParser {

    private byte[] data;
    private int pos;
    private int[] tags = new int[0];
    private int[] offsets = new int[0];
    private int[] lengths = new int[0];

    public TrueTypeParser() {
    }

    /** Parses the font file; part 001 name of {@link #parse(File)}. */
    public FontProgram openFont(File file) throws FontFormatException, IOException {
        return parse(file);
    }

    /**
     * Parses the font file into a font program.
     * @throws ConversionRequiredException if the file holds CFF outlines; its data is the CFF table
     */
    public TrueTypeFont parse(File file) throws FontFormatException, IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The whole file is held in memory, with its length cast to int. The loop stops at end
            // of stream, so a short read leaves trailing zero bytes.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return parse(bytes);
        } finally {
            // The stream is closed even when parsing throws.
            in.close();
        }
    }

    /** Parses a font held in memory. */
    public TrueTypeFont parse(byte[] bytes) throws FontFormatException, IOException {
        open(bytes);
        // A CFF table means the outlines are CFF. The table bytes go out with the exception so the
        // caller can hand them to the CFF parser.
        int cffLength = seekTable(TableTags.CFF);
        if (cffLength > 0) {
            byte[] cff = new byte[cffLength];
            readFully(cff);
            throw new ConversionRequiredException(cff);
        }
        return new TrueTypeFont(this);
    }

    /** Reads the table directory of the font bytes. */
    public void open(byte[] bytes) throws FontFormatException, IOException {
        this.data = bytes;
        this.pos = 0;
        // The 12-byte header holds the version, the table count, and three search fields, which
        // are skipped.
        if (bytes == null || bytes.length < 12) {
            throw new FontFormatException("Font data too short");
        }
        readInt32(); // sfnt version
        int count = readUInt16();
        skipBytes(6);
        // Each directory entry is 16 bytes, so 10 tables need 12 + 160 = 172 bytes.
        if (12 + count * 16 > bytes.length) {
            throw new FontFormatException("Bad table directory");
        }
        tags = new int[count];
        offsets = new int[count];
        lengths = new int[count];
        for (int i = 0; i < count; i++) {
            tags[i] = readInt32();
            readInt32(); // checksum
            offsets[i] = readInt32();
            lengths[i] = readInt32();
        }
    }

    /**
     * Positions the parser at the start of the table.
     * @return the table length, or 0 when the font has no such table
     */
    public int seekTable(int tag) {
        for (int i = 0; i < tags.length; i++) {
            // The first entry with a matching tag wins.
            if (tags[i] == tag) {
                pos = offsets[i];
                // The length is clamped to the bytes present after the offset. For example, offset
                // 900 and length 200 in a 1000-byte file gives 100, and an offset past the end
                // gives 0.
                return Math.max(0, Math.min(lengths[i], data.length - offsets[i]));
            }
        }
        return 0;
    }

    public int getPosition() {
        return pos;
    }

    public void seekTo(int position) {
        pos = position;
    }

    public void skipBytes(int count) {
        pos += count;
    }

    public int readUInt8() throws IOException {
        // pos can go negative or past the end through seekTo or skipBytes, so both sides are
        // checked here.
        if (pos < 0 || pos >= data.length) {
            throw new IOException("Read past end of font data");
        }
        return data[pos++] & 0xFF;
    }

    public int readUInt16() throws IOException {
        return (readUInt8() << 8) | readUInt8();
    }

    public int readInt16() throws IOException {
        return (short) readUInt16();
    }

    public int readInt32() throws IOException {
        // The shift puts the high word into the sign bit: 0xFFFFFFFE gives -2.
        return (readUInt16() << 16) | readUInt16();
    }

    /** Unsigned 32-bit value; returned in an int, as callers compare it with int constants. */
    public int readUInt32() throws IOException {
        // Values of 2^31 or more come out negative.
        return readInt32();
    }

    /** 16.16 fixed-point value. */
    public float readFixed() throws IOException {
        // 0x00010000 gives 1.0 and 0x00018000 gives 1.5.
        return readInt32() / 65536f;
    }

    /** Signed 2.14 fixed-point value. */
    public double readScaledInt16() throws IOException {
        // 0x4000 gives 1.0 and 0xC000 gives -1.0.
        return readInt16() / 16384.0;
    }

    /** Unsigned 2.14 fixed-point value. */
    public double readScaledUInt16() throws IOException {
        // 0xC000 gives 3.0 here, not -1.0.
        return readUInt16() / 16384.0;
    }

    public void readFully(byte[] buffer) throws IOException {
        // All or nothing: on failure nothing is copied and the position is unchanged.
        if (pos < 0 || pos + buffer.length > data.length) {
            throw new IOException("Read past end of font data");
        }
        System.arraycopy(data, pos, buffer, 0, buffer.length);
        pos += buffer.length;
    }

    /** Reads bytes at the given offset as 8-bit characters; the read position is kept. */
    public String readAscii(int offset, int length) {
        // The range is clamped into the data, so an offset past the end gives "".
        int start = Math.max(0, Math.min(offset, data.length));
        int end = Math.max(start, Math.min(offset + length, data.length));
        StringBuffer sb = new StringBuffer(end - start);
        for (int i = start; i < end; i++) {
            sb.append((char) (data[i] & 0xFF));
        }
        return sb.toString();
    }

    /** Drops the font bytes. */
    public void close() {
        data = null;
        // With the directory emptied, seekTable reports 0 for every tag.
        tags = new int[0];
        offsets = new int[0];
        lengths = new int[0];
    }
}
