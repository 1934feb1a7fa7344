package com.bravavex.jpdf.util;

/**
 * Memory-sensitive cache of rendered glyphs and converted colours (the same
 * class as {@link IconStore}).
 */
public class GlyphCache extends IconStore {

    /**
     * Starts with IconStore's default HashMap capacity.
     */
    public GlyphCache() {
        super();
    }
}
