package com.bravavex.jpdf.j.glyph;

/**
 * The base the font subtype classes of j.glyph extend: a {@link FontDictionary} plus the switch
 * their guarded branches test (false in normal running).
 */
public abstract class GlyphObject extends FontDictionary {

    /**
     * The flag is static, so setting it switches the guarded branches of every subclass instance
     * at once.
     */
    public static boolean flag = false;

    protected GlyphObject() {
        super();
    }

    protected GlyphObject(GlyphObject that) {
        super(that);
    }
}
