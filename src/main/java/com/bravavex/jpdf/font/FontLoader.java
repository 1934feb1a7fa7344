package com.bravavex.jpdf.font;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Creates the fonts that have no font program of their own from the fonts of the system
 * (java.awt): fonts named by a PDF base font name (the 14 standard fonts and other non-embedded
 * fonts) and font files in a format the font parsers do not read. Part 001 reaches it as
 * font3.FontFactory.
 */
public class FontLoader {

    /** The file name extensions of font files (lower case). */
    public static final String[] fontExtensions = { ".ttf", ".pfb", ".pfa", ".otf", ".ttc" };

    /** Lower-case family names of the system, without blanks, to the family name. */
    private static Map families;

    protected FontLoader() {
    }

    /** A font for a PDF base font name, drawn with the best matching system font; size 1. */
    public static Font createByName(String name) {
        Font base = findFont(name);
        // The system font keeps the base font's family, weight and posture as attributes at size
        // 1.
        return new SystemFont(base, attributesOf(base));
    }

    /** Loads a font file through java.awt (TrueType or Type 1); size 1. */
    public static Font loadFont(int format, File file) throws FontFormatException, IOException {
        Font base = readFont(format, file);
        return new SystemFont(base, attributesOf(base));
    }

    /** Reads a font file through java.awt.Font.createFont; size 1. */
    protected static Font readFont(int format, File file) throws FontFormatException, IOException {
        InputStream in = new FileInputStream(file);
        try {
            // Size 1 lets callers scale with deriveFont or a transform.
            return Font.createFont(format, in).deriveFont(1f);
        } catch (IllegalArgumentException e) {
            // createFont throws this for a format other than TRUETYPE_FONT or TYPE1_FONT; it is
            // reported as a font format problem.
            throw new FontFormatException(e.getMessage());
        } finally {
            // Closed on every path, including failure.
            in.close();
        }
    }

    /** The attributes of a size-1 font of the family and style of the given font. */
    protected static Map attributesOf(Font base) {
        Map attributes = new HashMap();
        attributes.put(TextAttribute.FAMILY, base.getFamily());
        // Only bold or regular, and oblique or regular, are carried over.
        attributes.put(TextAttribute.WEIGHT, base.isBold() ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
        attributes.put(TextAttribute.POSTURE, base.isItalic() ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
        attributes.put(TextAttribute.SIZE, new Float(1.0f));
        return attributes;
    }

    /**
     * The system font (size 1) for a PDF base font name such as "Times-Bold" or "Arial-BoldMT":
     * the installed family of that name when there is one, else the logical family
     * (serif, sans serif or monospaced) the name suggests; the style comes from the name.
     */
    public static Font findFont(String name) {
        if (name == null)
            name = "";
        int plus = name.indexOf('+');
        // Only a six-letter subset tag such as "ABCDEF+" is removed; a '+' elsewhere stays part of
        // the name.
        if (plus == 6)
            name = name.substring(plus + 1);
        // The style comes from the whole name, while the family comes from the part before the
        // first dash: "Times-Bold" gives "Times" and "Arial-BoldMT" gives "Arial".
        int style = FontStyleParser.parseStyle(name);
        int dash = name.indexOf('-');
        String familyName = dash > 0 ? name.substring(0, dash) : name;
        String family = installedFamily(familyName);
        if (family == null) {
            String lower = name.toLowerCase(Locale.ENGLISH);
            // Courier and mono are tested first, so a name containing both "mono" and "serif" is
            // monospaced.
            if (lower.indexOf("courier") >= 0 || lower.indexOf("mono") >= 0)
                family = Font.MONOSPACED;
            else if (lower.indexOf("times") >= 0 || lower.indexOf("roman") >= 0 || lower.indexOf("serif") >= 0
                    && lower.indexOf("sans") < 0 || lower.indexOf("georgia") >= 0 || lower.indexOf("garamond") >= 0)
                family = Font.SERIF;
            else if (lower.indexOf("symbol") >= 0 || lower.indexOf("dingbat") >= 0)
                family = Font.DIALOG;
            else
                family = Font.SANS_SERIF;
        }
        return new Font(family, style, 1);
    }

    /** The installed family whose name, ignoring case and blanks, is the given one, or null. */
    private static synchronized String installedFamily(String name) {
        // The family list is built once, on first use. A failure leaves the map empty and is never
        // retried, so after that only logical families are used.
        if (families == null) {
            families = new HashMap();
            try {
                String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
                for (int i = 0; i < names.length; i++)
                    families.put(key(names[i]), names[i]);
            } catch (Throwable e) {
                // no font configuration: only the logical families are used
            }
        }
        return (String) families.get(key(name));
    }

    private static String key(String name) {
        // "Times New Roman" and "TimesNewRoman" both give the key "timesnewroman".
        return name.replace(" ", "").toLowerCase(Locale.ENGLISH);
    }
}
