/*
 * Finds a glyph's byte range in the location table and copies those bytes out of the glyf table
 * through a shared parser. Each call moves that shared parser's read position.
 */
package com.bravavex.jpdf.font.truetype;

import java.io.IOException;

public final class GlyphDataTable {

    TrueTypeParser reader;
    LocaTable2 locations;

    public GlyphDataTable(TrueTypeParser reader, LocaTable2 locations) throws IOException {
        this.reader = reader;
        this.locations = locations;
    }

    public byte[] getGlyphData(int glyphIndex) throws IOException {
        reader.seekTable(TableTags.GLYF);
        int start = locations.getOffset(glyphIndex);
        int length = locations.getGlyphLength(glyphIndex);
        // A glyph with zero length has no outline data and yields null rather than an empty array.
        if (length == 0) {
            return null;
        }
        byte[] holder = new byte[length];
        // The offset counts from the start of the glyf table, where seekTable has just placed the
        // reader.
        reader.skipBytes(start);
        reader.readFully(holder);
        return holder;
    }

    public int getGlyphCount() {
        return locations.getGlyphCount();
    }

    public int getGlyphLength(int glyphIndex) {
        return locations.getGlyphLength(glyphIndex);
    }
}
