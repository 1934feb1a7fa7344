package com.bravavex.jpdf.cff;

/**
 * The Private DICT values a glyph is drawn with: the local subroutines and the default and
 * nominal widths of the charstrings.
 */
public class GlyphTable extends CffDict {

    private byte[][] charStrings;

    /** Enters the default widths (0) of the CFF specification. */
    public void initDefaults() {
        // Both widths start at 0, so a Private DICT without these entries gives the same widths as
        // one that sets them to 0.
        put("defaultWidthX", Integer.valueOf(0));
        put("nominalWidthX", Integer.valueOf(0));
    }

    /** The local subroutines. */
    public byte[][] getCharStrings() {
        return charStrings;
    }

    public void setCharStrings(byte[][] charStrings) {
        this.charStrings = charStrings;
    }

    /** Alias of {@link #setCharStrings} (the Subrs array of a Type 1 font). */
    public void setSubroutines(byte[][] subroutines) {
        // Type 1 Subrs share the charstrings field, so this replaces whatever setCharStrings
        // stored and the reverse.
        setCharStrings(subroutines);
    }

    /** The nominal width a charstring's width operand is relative to. */
    public float getWidth() {
        return number("nominalWidthX");
    }

    /** The width of a glyph whose charstring gives none. */
    public float getDefaultWidth() {
        return number("defaultWidthX");
    }

    private float number(String key) {
        Object value = get(key);
        // A missing entry or a non-numeric value reads as 0.
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }
}
