package com.bravavex.jpdf.cff;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * The font dictionary of a CFF or Type 1 font program: the Top DICT (or Font DICT) values,
 * the private dictionary and the glyph table of the font.
 */
public class FontDescriptor extends CffDict {

    private GlyphTable glyphTable;
    /**
     * Set only for a dictionary built from a CFF Top DICT. getFormatType uses its presence to tell
     * CFF from Type 1.
     */
    private CffPrivateDict privateDict;
    /**
     * When set, takes precedence over the FontName and FullName entries.
     */
    private String fontName;

    public GlyphTable getGlyphTable() {
        return glyphTable;
    }

    public void setGlyphTable(GlyphTable glyphTable) {
        this.glyphTable = glyphTable;
    }

    void setPrivateDict(CffPrivateDict privateDict) {
        this.privateDict = privateDict;
    }

    /** Sets the name from the Name INDEX. */
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getName() {
        if (fontName != null)
            return fontName;
        // Fallback order is the name from the Name INDEX, then FontName, then FullName; returns
        // null if none is present.
        Object name = get("FontName");
        if (name == null)
            name = get("FullName");
        return name == null ? null : name.toString();
    }

    public String getFamilyName() {
        Object name = get("FamilyName");
        // Falls back to getName, so the result can still be null.
        return name == null ? getName() : name.toString();
    }

    public boolean isFixedPitch() {
        Object value = get("isFixedPitch");
        // Accepts a Boolean or a number; any nonzero number counts as true.
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue();
        return value instanceof Number && ((Number) value).intValue() != 0;
    }

    public float getItalicAngle() {
        Object value = get("ItalicAngle");
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    /**
     * The charstring type: the CharstringType entry; else 2 for a dictionary built from a CFF
     * Top DICT (it has a private dictionary), 1 for one of a Type 1 font program.
     */
    public int getFormatType() {
        Object value = get("CharstringType");
        if (value instanceof Number)
            return ((Number) value).intValue();
        return privateDict != null ? 2 : 1;
    }

    /** The FontBBox in glyph space. */
    public Rectangle2D getBounds() {
        // numbers returns null for a missing entry, fewer than 4 values or a non-numeric one; the
        // result is then an empty rectangle.
        float[] box = numbers(get("FontBBox"), 4);
        if (box == null)
            return new Rectangle2D.Float();
        // Normalizes corner order. For example, box 100 -200 -50 800 gives x -50, y -200, width
        // 150, height 1000.
        return new Rectangle2D.Float(Math.min(box[0], box[2]), Math.min(box[1], box[3]),
                Math.abs(box[2] - box[0]), Math.abs(box[3] - box[1]));
    }

    /** The FontMatrix (default 0.001 0 0 0.001 0 0). */
    public AffineTransform getTransform() {
        float[] m = numbers(get("FontMatrix"), 6);
        if (m == null)
            return new AffineTransform(0.001, 0, 0, 0.001, 0, 0);
        return new AffineTransform(m[0], m[1], m[2], m[3], m[4], m[5]);
    }

    private static float[] numbers(Object value, int count) {
        // Values beyond count are ignored; any non-Number among the first count values rejects the
        // whole entry.
        if (!(value instanceof List))
            return null;
        List<?> list = (List<?>) value;
        if (list.size() < count)
            return null;
        float[] result = new float[count];
        for (int i = 0; i < count; i++) {
            Object item = list.get(i);
            if (!(item instanceof Number))
                return null;
            result[i] = ((Number) item).floatValue();
        }
        return result;
    }
}
