/*
 * Parses a TrueType font program from a TrueTypeParser into the tables needed to draw text. The
 * constructor reads the tables in dependency order: head first, then maxp and hhea, then hmtx,
 * loca, glyf, cmap and name. After that, each lookup answers from the parsed tables. Glyph
 * outlines are rebuilt per call, and composite glyphs are expanded recursively through their
 * component transforms.
 */
package com.bravavex.jpdf.font.truetype;

import com.bravavex.jpdf.f.encoding.Encoding;

import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A parsed TrueType font program: the head, hmtx, loca, glyf, cmap and name tables, giving glyph
 * outlines (in font units), advances and the character to glyph mapping.
 */
public class FontProgram {

    private final FontHeaderTable header;
    private final FloatTable advances;
    private final LocaTable2 locations;
    private final GlyphDataTable glyphs;
    private final CmapTable cmap;
    private final NameTable names;
    private final int glyphCount;
    private int ascent;
    private int descent;
    private int lineGap;

    public FontProgram(TrueTypeParser parser) throws FontFormatException, IOException {
        // The head table comes first because loca below needs its index-to-location format.
        header = new FontHeaderTable(parser);
        int count = 0;
        // The maxp read skips the 4-byte version and takes numGlyphs. If the table is missing or
        // shorter than 6 bytes, the count stays 0 and no glyph index is valid.
        if (parser.seekTable(TableTags.MAXP) >= 6) {
            parser.skipBytes(4);
            count = parser.readUInt16();
        }
        int metricsCount = 0;
        // The hhea read skips 4 bytes of version, reads ascender, descender and lineGap, then
        // skips 24 bytes to numberOfHMetrics at offset 34.
        if (parser.seekTable(TableTags.HHEA) >= 36) {
            parser.skipBytes(4);
            ascent = parser.readInt16();
            descent = parser.readInt16();
            lineGap = parser.readInt16();
            parser.skipBytes(24);
            metricsCount = parser.readUInt16();
        }
        advances = new FloatTable(parser, metricsCount);
        if (metricsCount > 0) {
            // glyphs past the metrics count share the last advance
            for (int i = metricsCount; i < count; i++) {
                // With 3 metrics and 5 glyphs, glyphs 3 and 4 both get the advance of glyph 2.
                advances.setValue(i, advances.getValue(metricsCount - 1));
            }
        }
        // The loca table needs the glyph count, and glyf needs loca, so these construction steps
        // cannot be reordered.
        locations = new LocaTable2(parser, header.getIndexToLocFormat(), count);
        glyphCount = count;
        glyphs = new GlyphDataTable(parser, locations);
        cmap = new CmapTable(parser);
        names = new NameTable(parser);
    }

    public int getGlyphCount() {
        return glyphCount;
    }

    public int getUnitsPerEm() {
        return header.getUnitsPerEm();
    }

    public int getAscent() {
        return ascent;
    }

    public int getDescent() {
        return descent;
    }

    public int getLineGap() {
        return lineGap;
    }

    /** Advance width of the glyph in font units. */
    public float getAdvance(int glyph) {
        return advances.getValue(glyph);
    }

    /** Glyph index for a character code, through the font's cmap. */
    public int getGlyphIndex(int code) {
        // Without a usable cmap subtable, every code maps to glyph 0.
        return cmap.getSubtable() == null ? 0 : cmap.getCharWidth(code);
    }

    public boolean hasGlyph(int code) {
        return cmap.getSubtable() != null && cmap.hasGlyph(code);
    }

    public Encoding getEncoding() {
        return cmap.getSubtable();
    }

    /** A name record (1 family, 4 full name, 6 PostScript name), or null. */
    public String getName(int id) {
        return names.getName(id);
    }

    /** The outline of the glyph in font units (y up); empty for a blank or broken glyph. */
    public GeneralPath getGlyphOutline(int glyph) {
        GeneralPath path = new GeneralPath();
        appendGlyph(path, glyph, null, 0);
        return path;
    }

    private void appendGlyph(GeneralPath path, int glyph, AffineTransform at, int depth) {
        // Out-of-range indexes yield nothing. The depth limit stops composites that refer to
        // themselves or nest too deeply.
        if (glyph < 0 || glyph >= glyphCount || depth > 8) {
            return;
        }
        try {
            byte[] data = glyphs.getGlyphData(glyph);
            // Data shorter than the 10-byte glyph header, including an empty entry, adds nothing
            // to the path.
            if (data == null || data.length < 10) {
                return;
            }
            TableReader reader = new TableReader(data);
            // A non-negative contour count marks a simple glyph. A count of zero returns with
            // nothing appended.
            if (reader.getCached() >= 0) {
                GeneralPath outline = new GeneralPath();
                if (reader.getCached() > 0) {
                    new GlyphOutline(reader).appendTo(outline);
                }
                if (at != null) {
                    outline.transform(at);
                }
                path.append(outline, false);
                return;
            }
            // composite glyph: components, each with an offset and an optional scale
            int flags;
            do {
                flags = reader.readUInt16();
                int component = reader.readUInt16();
                double dx;
                double dy;
                // Flag bit 0x1 selects 16-bit arguments. Otherwise the byte casts make each
                // argument signed, so 0xFF reads as -1.
                if ((flags & 1) != 0) {
                    dx = reader.readInt16();
                    dy = reader.readInt16();
                } else {
                    dx = (byte) reader.readUInt8();
                    dy = (byte) reader.readUInt8();
                }
                double a = 1, b = 0, c = 0, d = 1;
                if ((flags & 8) != 0) {
                    // The scales are 2.14 fixed-point values, so 0x4000 gives 1.0 and 0x2000 gives
                    // 0.5.
                    a = d = reader.readInt16() / 16384.0;
                } else if ((flags & 0x40) != 0) {
                    a = reader.readInt16() / 16384.0;
                    d = reader.readInt16() / 16384.0;
                } else if ((flags & 0x80) != 0) {
                    a = reader.readInt16() / 16384.0;
                    b = reader.readInt16() / 16384.0;
                    c = reader.readInt16() / 16384.0;
                    d = reader.readInt16() / 16384.0;
                }
                // Flag 0x2 marks the arguments as x/y offsets. Without it they are point numbers,
                // and the component is placed with no offset.
                AffineTransform t = new AffineTransform(a, b, c, d, (flags & 2) != 0 ? dx : 0, (flags & 2) != 0 ? dy : 0);
                if (at != null) {
                    // The component's own transform is applied first, then the parent's. For
                    // example, offset (10,0) under a parent scale of 0.5 lands at (5,0).
                    t.preConcatenate(at);
                }
                // A read past the end of the data throws IOException and stops here. Components
                // appended before the failure remain in the path.
                appendGlyph(path, component, t, depth + 1);
            } while ((flags & 0x20) != 0);
        } catch (IOException e) {
            // a broken glyph draws as blank
        }
    }
}
