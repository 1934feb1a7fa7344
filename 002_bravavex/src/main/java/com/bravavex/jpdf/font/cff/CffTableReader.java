/*
 * Reads font structures from a FontInputStream, using numbers stored in this table's entries.
 * Entries are fetched through the inherited get, keyed by the static strings array that the class
 * initializer fills once at load. The readers cover four structures: a per-glyph id array
 * (readIndex), raw byte blocks and decoded glyph outlines split by an offset array, and a
 * range-coded per-glyph value array (readCharset). Each reader first seeks the shared stream to an
 * absolute position taken from an entry, so its result does not depend on where an earlier call
 * left the stream. Small accessors return single entries, some with defaults.
 */
package com.bravavex.jpdf.font.cff;

import com.bravavex.io.FloatStack;
import com.bravavex.io.Logger;

import java.awt.FontFormatException;
import java.io.IOException;

/**
 * Every offset, count and flag used here comes from the key lookup inherited from FontTable; the
 * class adds only the parsing that follows each lookup.
 */
final class CffTableReader extends FontTable
{
    /**
     * Holds eleven lookup keys, built by the static initializer; each method uses a fixed index
     * into this array, so the order of the entries must not change.
     */
    private static final String strings[];

    /**
     * Returns an array whose entry i is the id for glyph i, with entry 0 fixed at 0, so glyphCount
     * must be at least 1. Entry values 0, 1 and 2 select a result rather than a position: null, or
     * one of two predefined constant arrays. Any other value is an absolute stream position where
     * a format byte and the data start.
     */
    public int[] readIndex(FontInputStream input, int glyphCount)
        throws FontFormatException, IOException
    {
        // The static flag is copied once, so every branch of one call sees the same value.
        boolean control = FontInputStream.controlFlag;
        Number number = (Number)get(strings[7]);
        // With the flag clear, a missing entry counts as 0, which makes the method return null.
        int offset = number == null && !control ? 0 : number.intValue();
        if(control)
            offset = 0;
        int size = offset;
        if(!control)
        {
            switch(offset)
            {
            case 0:
                return null;

            case 1:
                return FontConstants.EXPERT_CHARSET;

            case 2:
                return FontConstants.EXPERT_SUBSET_CHARSET;

            default:
                // Only this branch reads the stream; the three selector cases return without
                // touching it.
                input.seek(offset);
                size = glyphCount;
                break;
            }
        }
        int values[] = new int[size];
        values[0] = 0;
        // The first byte picks the layout: 0 stores one 2-byte id per glyph, while 1 and 2 store
        // ranges that differ only in the width of the range length.
        int format = input.read();
        switch(format)
        {
        case 0:
            // Starts at 1 because entry 0 is implicit and is not stored in the data.
            for(int index = 1; index < glyphCount; index++)
                values[index] = input.readUnsigned(2);
            return values;

        case 1:
            for(int index = 1; index < glyphCount;)
            {
                int first = input.readUnsigned(2);
                int left = input.read();
                // n <= left makes a range cover left + 1 ids. For example, with glyphCount 4 and
                // one range of first 10 and left 2, the result is [0, 10, 11, 12]. A range running
                // past glyphCount is cut off, because index is checked on every step.
                for(int n = 0; n <= left && index < glyphCount; n++)
                    values[index++] = first + n;
            }
            return values;

        case 2:
            for(int index = 1; index < glyphCount;)
            {
                int first = input.readUnsigned(2);
                int left = input.readUnsigned(2);
                for(int n = 0; n <= left && index < glyphCount; n++)
                    values[index++] = first + n;
            }
            return values;

        default:
            // An unknown format byte raises FontFormatException, with strings[6] followed by the
            // format number as the message.
            throw new FontFormatException((new StringBuffer()).append(strings[6]).append(format).toString());
        }
    }

    /**
     * Splits a region into byte blocks. count = offsets.length - 1, and block i is as long as the
     * gap between offsets i and i+1. For example, offsets [1, 4, 4, 9] give three blocks of 3, 0
     * and 5 bytes.
     */
    public byte[][] readRawGlyphs(FontInputStream input)
        throws IOException, FontFormatException
    {
        boolean control = FontInputStream.controlFlag;
        // The entry must be present and a Number; a missing one makes intValue throw
        // NullPointerException.
        input.seek(((Number)get(strings[9])).intValue());
        int offsets[] = input.readOffsets();
        int count = offsets.length - 1;
        byte glyphs[][] = new byte[count][];
        for(int index = 0; control || index < count; index++)
        {
            int length = offsets[index + 1] - offsets[index];
            // A negative start or a later offset smaller than an earlier one rejects the whole
            // table before any array of bad length is made.
            if(offsets[index] < 0 || length < 0)
                throw new FontFormatException("Invalid glyph offsets");
            glyphs[index] = new byte[length];
            // Blocks are read back to back from the current position; the offsets only set each
            // length, so the data is taken in stream order.
            input.read(glyphs[index]);
        }
        return glyphs;
    }

    /**
     * Returns the entry under strings[4], or 2 when that entry is missing and the flag is clear.
     */
    public int getFormat()
    {
        Number number = (Number)get(strings[4]);
        if(!FontInputStream.controlFlag && number == null)
            return 2;
        return number.intValue();
    }

    /**
     * Returns the entry under strings[0], or 0 when that entry is missing and the flag is clear.
     */
    public int getGlyphCount()
    {
        Number number = (Number)get(strings[0]);
        if(!FontInputStream.controlFlag && number == null)
            return 0;
        return number.intValue();
    }

    /**
     * Like readRawGlyphs, but turns each span into a Glyph. The span's offset and length are
     * passed to readTable, and the shared decoder instance builds the outline from the stream and
     * that sub-table.
     */
    public Glyph[] readGlyphs(FontInputStream input)
        throws IOException, FontFormatException
    {
        boolean control = FontInputStream.controlFlag;
        input.seek(((Number)get(strings[8])).intValue());
        int offsets[] = input.readOffsets();
        int count = offsets.length - 1;
        Glyph glyphs[] = new Glyph[count];
        for(int index = 0; (control && index == 0) || index < count; index++)
        {
            // Same offset rule as for raw blocks: a negative start or a shrinking span raises
            // FontFormatException.
            if(offsets[index] < 0 || offsets[index + 1] < offsets[index])
                throw new FontFormatException("Invalid glyph offsets");
            CffTableReader table = input.readTable(offsets[index], offsets[index + 1] - offsets[index]);
            GlyphOutline outline = GlyphDecoderFactory.getInstance().decode(input, table);
            Glyph glyph = new Glyph();
            glyph.setOutline(outline);
            glyphs[index] = glyph;
        }
        return glyphs;
    }

    /**
     * Fills size values from range-coded data at the entry under strings[3]. Format byte 0 means
     * one byte per entry. Otherwise, a 2-byte range count follows, then a 2-byte start, then a
     * 1-byte value and a 2-byte end for each range. Each range fills [start, end) with its value,
     * and its end becomes the next range's start.
     */
    public int[] readCharset(FontInputStream input, int expectedEnd, int size)
        throws IOException
    {
        boolean control = FontInputStream.controlFlag;
        input.seek(((Number)get(strings[3])).intValue());
        int format = input.read();
        int values[] = new int[size];
        // The format byte is used here only to test for zero; for any other format it is replaced
        // by the range count read below.
        int rangeCount = format;
        if(!control)
        {
            if(rangeCount == 0)
            {
                // Format 0 reads exactly size bytes, skipping the end check below.
                for(int index = 0; index < size; index++)
                    values[index] = input.read();
                return values;
            }
            rangeCount = input.readUnsigned(2);
        }
        int first = input.readUnsigned(2);
        // Starts at 0, so with zero ranges the check below compares 0 with expectedEnd.
        int next = 0;
        for(int range = 0; control || range < rangeCount; range++)
        {
            int value = input.read();
            next = input.readUnsigned(2);
            // Writes stop at size even if a range claims more. For example, start 0, then ranges
            // (value 3, end 2) and (value 5, end 4), with size 4, give [3, 3, 5, 5] and a final
            // end of 4.
            for(int index = first; (control || index < next) && index < size; index++)
                values[index] = value;
            // Ranges are contiguous: no start is read after the first, so each range begins where
            // the last one ended.
            first = next;
        }
        // the last range end should match the expected end value
        if(next != expectedEnd)
            Logger.logMessage(strings[1], strings[2]);
        // A mismatch with expectedEnd is only logged, with strings[1] and strings[2] as the
        // message; the filled array is returned either way.
        return values;
    }

    /**
     * Returns the entry under strings[5] cast to FloatStack, null when it is absent, or a
     * ClassCastException when it holds another type.
     */
    public FloatStack getHeader()
    {
        return (FloatStack)get(strings[5]);
    }

    /**
     * Tests only whether the entry is present; any non-null value counts, whatever it holds.
     */
    public boolean hasEncoding()
    {
        return get(strings[10]) != null;
    }

    // XOR-decodes the lookup keys used by this table
    static 
    {
        // Eleven slots, one per key, are filled in order by the eleven identical blocks below.
        String values[] = new String[11];
        char source0[] = "".toCharArray();
        int length0 = source0.length;
        char chars0[] = source0;
        for(int index = 0; (length0 = length0) > index; index++)
        {
            char target[] = chars0;
            int pos = index;
            char ch = target[pos];
            byte mask;
            // The mask repeats every five characters. For example, index 7 gives 7 % 5 = 2, so
            // mask 45 is applied.
            switch(index % 5)
            {
            case 0:
                mask = 107;
                break;

            case 1:
                mask = 24;
                break;

            case 2:
                mask = 45;
                break;

            case 3:
                mask = 20;
                break;

            default:
                mask = 73;
                break;
            }
            // XOR with the same mask sequence is its own inverse, so running this loop twice on a
            // char array restores the input.
            target[pos] = (char)(ch ^ mask);
        }

        // Interning makes equal key strings one shared instance.
        values[0] = (new String(chars0)).intern();
        char source1[] = "".toCharArray();
        int length1 = source1.length;
        char chars1[] = source1;
        for(int index = 0; (length1 = length1) > index; index++)
        {
            char target[] = chars1;
            int pos = index;
            char ch = target[pos];
            byte mask;
            switch(index % 5)
            {
            case 0:
                mask = 107;
                break;

            case 1:
                mask = 24;
                break;

            case 2:
                mask = 45;
                break;

            case 3:
                mask = 20;
                break;

            default:
                mask = 73;
                break;
            }
            target[pos] = (char)(ch ^ mask);
        }

        values[1] = (new String(chars1)).intern();
        char source2[] = "".toCharArray();
        int length2 = source2.length;
        char chars2[] = source2;
        for(int index = 0; (length2 = length2) > index; index++)
        {
            char target[] = chars2;
            int pos = index;
            char ch = target[pos];
            byte mask;
            switch(index % 5)
            {
            case 0:
                mask = 107;
                break;

            case 1:
                mask = 24;
                break;

            case 2:
                mask = 45;
                break;

            case 3:
                mask = 20;
                break;

            default:
                mask = 73;
                break;
            }
            target[pos] = (char)(ch ^ mask);
        }

        values[2] = (new String(chars2)).intern();
        char source3[] = "".toCharArray();
        int length3 = source3.length;
        char chars3[] = source3;
        for(int index = 0; (length3 = length3) > index; index++)
        {
            char target[] = chars3;
            int pos = index;
            char ch = target[pos];
            byte mask;
            switch(index % 5)
            {
            case 0:
                mask = 107;
                break;

            case 1:
                mask = 24;
                break;

            case 2:
                mask = 45;
                break;

            case 3:
                mask = 20;
                break;

            default:
                mask = 73;
                break;
            }
            target[pos] = (char)(ch ^ mask);
        }

        values[3] = (new String(chars3)).intern();
        char source4[] = "".toCharArray();
        int length4 = source4.length;
        char chars4[] = source4;
        for(int index = 0; (length4 = length4) > index; index++)
        {
            char target[] = chars4;
            int pos = index;
            char ch = target[pos];
            byte mask;
            switch(index % 5)
            {
            case 0:
                mask = 107;
                break;

            case 1:
                mask = 24;
                break;

            case 2:
                mask = 45;
                break;

            case 3:
                mask = 20;
                break;

            default:
                mask = 73;
                break;
            }
            target[pos] = (char)(ch ^ mask);
        }

        values[4] = (new String(chars4)).intern();
        char source5[] = "".toCharArray();
        int length5 = source5.length;
        char chars5[] = source5;
        for(int index = 0; (length5 = length5) > index; index++)
        {
            char target[] = chars5;
            int pos = index;
            char ch = target[pos];
            byte mask;
            switch(index % 5)
            {
            case 0:
                mask = 107;
                break;

            case 1:
                mask = 24;
                break;

            case 2:
                mask = 45;
                break;

            case 3:
                mask = 20;
                break;

            default:
                mask = 73;
                break;
            }
            target[pos] = (char)(ch ^ mask);
        }

        values[5] = (new String(chars5)).intern();
        char source6[] = "".toCharArray();
        int length6 = source6.length;
        char chars6[] = source6;
        for(int index = 0; (length6 = length6) > index; index++)
        {
            char target[] = chars6;
            int pos = index;
            char ch = target[pos];
            byte mask;
            switch(index % 5)
            {
            case 0:
                mask = 107;
                break;

            case 1:
                mask = 24;
                break;

            case 2:
                mask = 45;
                break;

            case 3:
                mask = 20;
                break;

            default:
                mask = 73;
                break;
            }
            target[pos] = (char)(ch ^ mask);
        }

        values[6] = (new String(chars6)).intern();
        char source7[] = "".toCharArray();
        int length7 = source7.length;
        char chars7[] = source7;
        for(int index = 0; (length7 = length7) > index; index++)
        {
            char target[] = chars7;
            int pos = index;
            char ch = target[pos];
            byte mask;
            switch(index % 5)
            {
            case 0:
                mask = 107;
                break;

            case 1:
                mask = 24;
                break;

            case 2:
                mask = 45;
                break;

            case 3:
                mask = 20;
                break;

            default:
                mask = 73;
                break;
            }
            target[pos] = (char)(ch ^ mask);
        }

        values[7] = (new String(chars7)).intern();
        char source8[] = "".toCharArray();
        int length8 = source8.length;
        char chars8[] = source8;
        for(int index = 0; (length8 = length8) > index; index++)
        {
            char target[] = chars8;
            int pos = index;
            char ch = target[pos];
            byte mask;
            switch(index % 5)
            {
            case 0:
                mask = 107;
                break;

            case 1:
                mask = 24;
                break;

            case 2:
                mask = 45;
                break;

            case 3:
                mask = 20;
                break;

            default:
                mask = 73;
                break;
            }
            target[pos] = (char)(ch ^ mask);
        }

        values[8] = (new String(chars8)).intern();
        char source9[] = "".toCharArray();
        int length9 = source9.length;
        char chars9[] = source9;
        for(int index = 0; (length9 = length9) > index; index++)
        {
            char target[] = chars9;
            int pos = index;
            char ch = target[pos];
            byte mask;
            switch(index % 5)
            {
            case 0:
                mask = 107;
                break;

            case 1:
                mask = 24;
                break;

            case 2:
                mask = 45;
                break;

            case 3:
                mask = 20;
                break;

            default:
                mask = 73;
                break;
            }
            target[pos] = (char)(ch ^ mask);
        }

        values[9] = (new String(chars9)).intern();
        char source10[] = "".toCharArray();
        int length10 = source10.length;
        char chars10[] = source10;
        for(int index = 0; (length10 = length10) > index; index++)
        {
            char target[] = chars10;
            int pos = index;
            char ch = target[pos];
            byte mask;
            switch(index % 5)
            {
            case 0:
                mask = 107;
                break;

            case 1:
                mask = 24;
                break;

            case 2:
                mask = 45;
                break;

            case 3:
                mask = 20;
                break;

            default:
                mask = 73;
                break;
            }
            target[pos] = (char)(ch ^ mask);
        }

        values[10] = (new String(chars10)).intern();
        // The field is assigned only after all eleven slots are filled, so no method can see a
        // partly built array.
        strings = values;
    }
}
