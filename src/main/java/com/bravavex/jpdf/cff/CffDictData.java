package com.bravavex.jpdf.cff;

import com.bravavex.jpdf.font.cff.FontConstants;

import java.awt.FontFormatException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * A parsed CFF DICT (the Top DICT or a Font DICT), with the readers of the structures its
 * offsets point at: the CharStrings INDEX, the charset, the FDArray and the FDSelect.
 */
public class CffDictData extends CffDict {

    /** Whether this is the Top DICT of a CID-keyed font (it has a ROS entry). */
    public boolean isCidFont() {
        // A ROS entry marks a CID-keyed font.
        return get("ROS") != null;
    }

    /** The Encoding offset (0 standard, 1 expert encoding). */
    public int getEncodingOffset() {
        Object value = get("Encoding");
        // An absent or non-numeric value counts as 0, the standard encoding.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The Private entry: [size, offset] of the Private DICT. */
    public List<?> getPrivateRange() {
        Object value = get("Private");
        if (value instanceof List && ((List<?>) value).size() >= 2)
            return (List<?>) value;
        // An entry that is absent or has fewer than two operands gives [0, 0], a Private DICT of
        // size 0.
        return Arrays.asList(Integer.valueOf(0), Integer.valueOf(0));
    }

    /** Reads the charstrings of all glyphs from the CharStrings INDEX. */
    public byte[][] readCharStringData(CffReader reader) throws IOException, FontFormatException {
        Object offset = get("CharStrings");
        if (!(offset instanceof Number))
            throw new FontFormatException("CharStrings");
        reader.seek(((Number) offset).longValue());
        // An INDEX of n items has n + 1 offsets. An empty INDEX gives no offsets and, through max,
        // zero glyphs.
        int[] offsets = reader.readOffsets();
        int count = Math.max(offsets.length - 1, 0);
        byte[][] glyphs = new byte[count][];
        for (int i = 0; i < count; i++) {
            // For example, offsets [1, 5, 12] give two glyphs of 4 and 7 bytes.
            int length = offsets[i + 1] - offsets[i];
            if (offsets[i] < 0 || length < 0)
                throw new FontFormatException("Invalid glyph offsets");
            glyphs[i] = new byte[length];
            // Glyphs are read one after another from the current position, so each is taken to
            // follow the previous one.
            reader.read(glyphs[i]);
        }
        return glyphs;
    }

    /**
     * Reads the charset: the SID (or CID) of each glyph; null for the ISOAdobe charset.
     */
    public int[] readCharset(CffReader reader, int glyphCount) throws IOException, FontFormatException {
        Object value = get("charset");
        // An absent value means 0, the ISOAdobe charset, which is answered as null.
        int offset = value instanceof Number ? ((Number) value).intValue() : 0;
        switch (offset) {
            case 0:
                return null;
            case 1:
                return FontConstants.EXPERT_CHARSET;
            case 2:
                return FontConstants.EXPERT_SUBSET_CHARSET;
            default:
                reader.seek(offset);
                break;
        }
        int[] values = new int[glyphCount];
        int format = reader.read();
        switch (format) {
            case 0:
                // Glyph 0 is .notdef and has no charset entry, so values[0] stays 0 and reading
                // starts at glyph 1.
                for (int index = 1; index < glyphCount; index++)
                    values[index] = reader.readUnsigned(2);
                return values;
            case 1:
            case 2:
                for (int index = 1; index < glyphCount;) {
                    int first = reader.readUnsigned(2);
                    // Format 1 stores the count of further codes in one byte, format 2 in two.
                    int left = format == 1 ? reader.read() : reader.readUnsigned(2);
                    // Negative counts are rejected.
                    if (left < 0)
                        throw new FontFormatException("charset");
                    // A range covers left + 1 codes, so first 100 with left 2 gives 100, 101 and
                    // 102. Each range fills at least one glyph, so the outer loop always ends.
                    // Codes past glyphCount are dropped.
                    for (int n = 0; n <= left && index < glyphCount; n++)
                        values[index++] = first + n;
                }
                return values;
            default:
                throw new FontFormatException("charset format " + format);
        }
    }

    /** Reads the Font DICTs of the FDArray of a CID font, each with its private glyph table. */
    public FontDescriptor[] readFontDicts(CffReader reader) throws IOException, FontFormatException {
        Object offset = get("FDArray");
        if (!(offset instanceof Number))
            throw new FontFormatException("FDArray");
        reader.seek(((Number) offset).longValue());
        int[] offsets = reader.readOffsets();
        // This uses the same count rule as the CharStrings INDEX.
        int count = Math.max(offsets.length - 1, 0);
        FontDescriptor[] dicts = new FontDescriptor[count];
        for (int i = 0; i < count; i++) {
            // Each Font DICT spans from its own offset to the next one.
            if (offsets[i] < 0 || offsets[i + 1] < offsets[i])
                throw new FontFormatException("Invalid glyph offsets");
            CffDictData dict = reader.readDict(offsets[i], offsets[i + 1] - offsets[i]);
            FontDescriptor descriptor = new FontDescriptor();
            descriptor.setGlyphTable(CffFontParser.getInstance().readCharStrings(reader, dict));
            dicts[i] = descriptor;
        }
        return dicts;
    }

    /**
     * Reads the FDSelect: the Font DICT index of each glyph.
     *
     * @param glyphCount the glyph count (the sentinel that ends the last range)
     * @param size the number of entries
     */
    public int[] readFdSelect(CffReader reader, int glyphCount, int size) throws IOException {
        Object offset = get("FDSelect");
        int[] values = new int[size];
        // Without an FDSelect, every glyph uses Font DICT 0.
        if (!(offset instanceof Number))
            return values;
        reader.seek(((Number) offset).longValue());
        int format = reader.read();
        if (format == 0) {
            // Format 0 holds one Font DICT index byte per glyph.
            for (int index = 0; index < size; index++)
                values[index] = reader.read();
            return values;
        }
        // Any other format is read in the range layout. That is a range count, then each range's
        // first glyph and Font DICT, then a final sentinel.
        int ranges = reader.readUnsigned(2);
        int first = reader.readUnsigned(2);
        int next = 0;
        for (int range = 0; range < ranges; range++) {
            int fd = reader.read();
            // Each range ends where the next one begins, and the last next is the sentinel. For
            // example, first 0, then (FD 0, next 10) and (FD 1, next 25), puts glyphs 0–9 in FD 0
            // and glyphs 10–24 in FD 1. Glyphs outside every range keep 0.
            next = reader.readUnsigned(2);
            for (int index = first; index < next && index < size; index++)
                values[index] = fd;
            first = next;
        }
        return values;
    }
}
