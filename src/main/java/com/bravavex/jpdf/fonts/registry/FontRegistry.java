package com.bravavex.jpdf.fonts.registry;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font.EmbeddedFont;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.objects.PdfName;

import java.awt.Font;
import java.io.IOException;
import java.util.HashMap;

/**
 * Maps a Java font onto the name of the standard (base 14) PDF font that stands in for it, as form
 * fields name their text font: Courier for monospaced fonts, Times for serif fonts, Symbol and
 * ZapfDingbats by name, Helvetica for the rest, with the bold and italic variants of the style.
 */
public final class FontRegistry {

    private static final FontRegistry instance = new FontRegistry();

    private FontRegistry() {
    }

    public static FontRegistry getInstance() {
        return instance;
    }

    /**
     * Keys are compared with Font.equals, and no entry is ever removed.
     */
    private final HashMap fonts = new HashMap();

    /** @return the (document-less) font dictionary of the standard font for the given font (part 001) */
    public synchronized FontBase lookup(Font font) throws PdfException, IOException {
        // Equal fonts always get the same dictionary object; the lock keeps the check-then-put on
        // the HashMap in one step.
        FontBase dict = (FontBase) fonts.get(font);
        if (dict == null) {
            EmbeddedFont type1 = new EmbeddedFont();
            type1.initEmbedded(toPdfName(font));
            dict = type1;
            fonts.put(font, dict);
        }
        return dict;
    }

    /** @return the name of the standard font for the given font (Helvetica for null) */
    public PdfName toPdfName(Font font) {
        // A null font has empty names and a plain style, so it ends up as "Helvetica".
        String family = font == null ? "" : font.getFamily().toLowerCase();
        String name = font == null ? "" : font.getName().toLowerCase();
        boolean bold = font != null && font.isBold();
        boolean italic = font != null && font.isItalic();
        // Symbol and ZapfDingbats are checked first and ignore the style, so a bold symbol font
        // still maps to plain "Symbol".
        if (family.indexOf("symbol") >= 0 || name.indexOf("symbol") >= 0) {
            return PdfName.of("Symbol");
        }
        if (family.indexOf("dingbats") >= 0 || name.indexOf("dingbats") >= 0) {
            return PdfName.of("ZapfDingbats");
        }
        if (isFamily(family, name, Font.MONOSPACED, "courier")) {
            return PdfName.of("Courier" + suffix(bold, italic, "Oblique"));
        }
        // The serif test needs an exact "serif", so "sansserif" falls through to Helvetica.
        if (isFamily(family, name, Font.SERIF, "times")) {
            String style = suffix(bold, italic, "Italic");
            // Plain Times is "Times-Roman"; the slanted styles use Italic, as in
            // "Times-BoldItalic".
            return PdfName.of("Times" + (style.length() == 0 ? "-Roman" : style));
        }
        return PdfName.of("Helvetica" + suffix(bold, italic, "Oblique"));
    }

    private static boolean isFamily(String family, String name, String logical, String word) {
        String l = logical.toLowerCase();
        // The logical name must match exactly, while the word may appear anywhere in the family or
        // the name.
        return family.equals(l) || name.equals(l) || family.indexOf(word) >= 0 || name.indexOf(word) >= 0;
    }

    // "-Bold", "-BoldItalic", "-Italic" (or Oblique) or "" for the plain style
    private static String suffix(boolean bold, boolean italic, String slanted) {
        // Bold with italic and "Oblique" gives "-BoldOblique".
        if (bold && italic)
            return "-Bold" + slanted;
        if (bold)
            return "-Bold";
        if (italic)
            return "-" + slanted;
        return "";
    }
}
