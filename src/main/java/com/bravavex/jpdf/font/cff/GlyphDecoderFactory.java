package com.bravavex.jpdf.font.cff;

import com.bravavex.jpdf.cff.CffFontParser;

import java.awt.FontFormatException;
import java.io.IOException;
import java.util.List;

/**
 * The 002 entry to the CFF parser (001 cff.CffFontParser): parses a whole font program, or the
 * private glyph table of one Font DICT.
 */
public final class GlyphDecoderFactory {

    private static final GlyphDecoderFactory instance = new GlyphDecoderFactory();

    private GlyphDecoderFactory() {
    }

    public static GlyphDecoderFactory getInstance() {
        return instance;
    }

    /** Parses the CFF font program of the stream. */
    public FontProgram decode(FontInputStream input) throws IOException, FontFormatException {
        return CffFontParser.getInstance().parse(input);
    }

    /** Reads the Private DICT of a Font DICT, with its local subroutines. */
    public GlyphOutline decode(FontInputStream input, CffTableReader table)
            throws IOException, FontFormatException {
        // The Private operand holds size first, then offset. For example, [45, 1200] reads 45
        // bytes at 1200.
        List<?> range = table.getPrivateRange();
        int length = ((Number) range.get(0)).intValue();
        int offset = ((Number) range.get(1)).intValue();
        GlyphOutline outline = new GlyphOutline();
        // Defaults are set before putAll, so entries missing from the DICT keep their defaults and
        // present ones overwrite them.
        outline.initDefaults();
        outline.putAll(input.readDict(offset, length));
        Object subrs = outline.get("Subrs");
        if (subrs instanceof Number) {
            // The Subrs offset is relative to the start of the Private DICT, not of the file.
            input.seek(((Number) subrs).intValue() + offset);
            int[] offsets = input.readOffsets();
            // An INDEX with n+1 offsets holds n entries; an empty offset array yields no
            // subroutines.
            byte[][] data = new byte[Math.max(offsets.length - 1, 0)][];
            for (int i = 0; i < data.length; i++) {
                data[i] = new byte[offsets[i + 1] - offsets[i]];
                input.read(data[i]);
            }
            outline.load(data);
        }
        return outline;
    }
}
