package com.bravavex.jpdf.font;

import com.bravavex.io.Pair;
import com.bravavex.jpdf.font.truetype.FontProgram;
import com.bravavex.jpdf.font2.FontData;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * The embedded TrueType font of part 002 (the name PdfFont.loadFont uses for it): a
 * {@link PdfFont} drawn from the glyph outlines of a parsed TrueType program, given as the FONT
 * attribute. Glyphs are addressed by glyph index; outlines are in text space at the font size,
 * y up. (Twin of part 001's font3.CidMetrics.)
 */
public class Type1Font extends PdfFont {

    private final FontProgram program;

    public Type1Font(Map attributes) {
        super(attributes);
        Object font = attributes.get(TextAttribute.FONT);
        // Deriving from an existing Type1Font shares its program. Any other FONT value must be a
        // FontProgram, or the cast fails.
        if (font instanceof Type1Font)
            program = ((Type1Font) font).program;
        else
            program = (FontProgram) font;
    }

    protected Font createFromAttributes(Map attributes) {
        return new Type1Font(attributes);
    }

    protected Pair loadGlyph(int gid) {
        GeneralPath path = program.getGlyphOutline(gid);
        if (path == null)
            return null;
        // Transforms a copy, leaving the path returned by getGlyphOutline unchanged.
        path = new GeneralPath(path);
        float unit = unit();
        // Only uniform scaling is applied here, with no y flip, since the program's outlines are
        // already y up.
        path.transform(AffineTransform.getScaleInstance(unit, unit));
        Rectangle2D bounds = path.getBounds2D();
        double minX = Math.min(0, bounds.getMinX());
        // Bounds run from x 0, or from the ink start if it lies further left, to the advance, as
        // in SystemFont.
        bounds.setRect(minX, bounds.getMinY(), getGlyphAdvance(gid) - minX, bounds.getHeight());
        return new Pair(path, bounds);
    }

    float getGlyphAdvance(int gid) {
        return program.getAdvance(gid) * unit();
    }

    float getAscent() {
        return program.getAscent() * unit();
    }

    float getDescent() {
        // The hhea descent is negative below the baseline, and negating it gives a positive
        // distance. For example, -200 units at 1000 units per em and size 10 gives 2.
        return -program.getDescent() * unit();
    }

    float getLeading() {
        return program.getLineGap() * unit();
    }

    public int getMissingGlyphCode() {
        return 0;
    }

    public FontSource getFontSource() {
        return new FontDataSource(new ProgramData());
    }

    /** Text space units per font unit at this font's size. */
    private float unit() {
        int unitsPerEm = program.getUnitsPerEm();
        // For example, size 12 at 2048 units per em gives about 0.00586 per unit. Zero or negative
        // units per em fall back to 1000.
        return getSize2D() / (unitsPerEm > 0 ? unitsPerEm : 1000);
    }

    /** The glyphs of the program by character code, for the glyph table viewer. */
    private final class ProgramData implements FontData {

        public Pair getGlyph(int code) {
            // The code goes through the font's cmap first; without a usable cmap subtable every
            // code shows glyph 0.
            return loadGlyph(program.getGlyphIndex(code));
        }

        public String getName() {
            // Name ID 6 is the PostScript name, which may be null.
            return program.getName(6);
        }

        public int getGlyphCount() {
            return program.getGlyphCount();
        }

        public AffineTransform getTransform() {
            return new AffineTransform();
        }

        public boolean containsCode(int code) {
            return program.hasGlyph(code);
        }

        public String getCodeHex(int index) {
            return Integer.toHexString(index);
        }
    }
}
