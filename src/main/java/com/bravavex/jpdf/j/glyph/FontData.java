package com.bravavex.jpdf.j.glyph;

import com.bravavex.jpdf.objects.PdfName;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

/**
 * The data of a standard (base 14) font, which PDF files use without embedding: the system font
 * that stands in for it (serif for Times, sans-serif for Helvetica, monospaced for Courier, the
 * symbol fonts by name) and its metrics in thousandths of text space.
 */
public class FontData {

    /**
     * Identity transform with antialiasing and fractional metrics, so metrics are not rounded to
     * whole pixels.
     */
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    private final String name;

    private final Font font;

    public FontData(PdfName name) {
        this.name = name == null ? "" : name.toString();
        // Size 1, so a metric times 1000 reads directly in thousandths: an ascent of 0.89 gives
        // 890.
        this.font = new Font(familyFor(this.name), styleFor(this.name), 1);
    }

    private static String familyFor(String name) {
        if (name.startsWith("Times")) {
            return Font.SERIF;
        }
        if (name.startsWith("Courier")) {
            return Font.MONOSPACED;
        }
        if (name.startsWith("Helvetica")) {
            return Font.SANS_SERIF;
        }
        // Other names, such as the symbol fonts, are used as the family name; the JDK substitutes
        // its default font for an unknown family.
        return name;
    }

    private static int styleFor(String name) {
        int style = Font.PLAIN;
        if (name.indexOf("Bold") >= 0) {
            style |= Font.BOLD;
        }
        // Oblique is the slanted style in the Courier and Helvetica names.
        if (name.indexOf("Italic") >= 0 || name.indexOf("Oblique") >= 0) {
            style |= Font.ITALIC;
        }
        return style;
    }

    /** The stand-in system font, at size 1. */
    public Font getFont() {
        return font;
    }

    private LineMetrics metrics() {
        return font.getLineMetrics("Xg", CONTEXT);
    }

    public double getAscent() {
        return metrics().getAscent() * 1000.0;
    }

    public double getDescent() {
        // LineMetrics gives descent as a positive distance; negated to match the negative Descent
        // of PDF.
        return -metrics().getDescent() * 1000.0;
    }

    public double getLeading() {
        return metrics().getLeading() * 1000.0;
    }

    public double getMaxWidth() {
        Rectangle2D bounds = font.getMaxCharBounds(CONTEXT);
        // Width of the widest glyph box, in thousandths.
        return bounds.getWidth() * 1000.0;
    }
}
