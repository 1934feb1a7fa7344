/*
 * Each FontSource method forwards its argument to the wrapped FontData and returns that result
 * unchanged. Glyphs, name, glyph count, transform and code lookups therefore all come from the
 * parsed font program.
 */
package com.bravavex.jpdf.font;

import com.bravavex.io.Pair;
import com.bravavex.jpdf.font2.FontData;

import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;

/** Shows a parsed font program ({@link FontData}) as the {@link FontSource} of a {@link PdfFont}. */
class FontDataSource implements FontSource {

    private final FontData data;

    FontDataSource(FontData data) {
        this.data = data;
    }

    /**
     * A FontFormatException raised by the font data propagates to the caller.
     */
    public Pair getGlyph(int code) throws FontFormatException {
        return data.getGlyph(code);
    }

    public String getName() {
        return data.getName();
    }

    public int getGlyphCount() {
        return data.getGlyphCount();
    }

    public AffineTransform getTransform() {
        return data.getTransform();
    }

    public boolean containsCode(int code) {
        return data.containsCode(code);
    }

    public String getCodeHex(int index) {
        return data.getCodeHex(index);
    }
}
