package com.bravavex.jpdf.font3;

import com.bravavex.jpdf.font.FontLoader;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Part 001's name of {@link FontLoader}: creates the {@link EmbeddedFont}s that have no font
 * program of their own from the fonts of the system (java.awt).
 */
public class FontFactory extends FontLoader {

    /** The file name extensions of font files (lower case). */
    static final String[] extensions = fontExtensions;

    /** A font for a PDF base font name, drawn with the best matching system font; size 1. */
    public static Font createFont(String name) {
        return new SystemFont(attributesOf(findFont(name)));
    }

    /**
     * Loads a font file through java.awt (TrueType or Type 1); the font is registered with the
     * system so that it can be named; size 1.
     */
    public static Font createFont(int format, File file) throws FontFormatException, IOException {
        Font font = readFont(format, file);
        try {
            // Any Throwable from registration, errors included, is dropped and the font is still
            // returned.
            GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
        } catch (Throwable e) {
            // not registered: the best matching system font is used
        }
        Map attributes = new HashMap();
        // Only the face name and size go into the map; no WEIGHT or POSTURE is set, so the style
        // has to come from that name.
        attributes.put(TextAttribute.FAMILY, font.getFontName());
        // Size 1, the same as createFont(String).
        attributes.put(TextAttribute.SIZE, new Float(1.0f));
        return new SystemFont(attributes);
    }
}
