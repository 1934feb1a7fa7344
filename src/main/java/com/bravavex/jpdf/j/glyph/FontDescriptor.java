/*
 * Reads a font descriptor's font file streams and font-wide metrics. Each metric comes from its
 * own entry when that entry is a number; otherwise it falls back to the FontData attached through
 * setFontData, then to the FontBBox, then to zero. copy carries the attached FontData over, so a
 * copied descriptor keeps the same fallbacks.
 */
package com.bravavex.jpdf.j.glyph;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream;

import java.io.IOException;

/**
 * A font descriptor (/Type /FontDescriptor) of part 002: the font files and the font-wide metrics
 * (in thousandths of text space). A standard font has none in the file; it gets one backed by its
 * {@link FontData}. Part 001 has the same dictionary as font.Annotation.
 */
public class FontDescriptor extends PdfDictionary2 {

    public static final int TYPE_CODE = 263;

    private static final PdfName2 FONT_BBOX = PdfName.of("FontBBox");
    private static final PdfName2 ASCENT = PdfName.of("Ascent");
    private static final PdfName2 DESCENT = PdfName.of("Descent");
    private static final PdfName2 MAX_WIDTH = PdfName.of("MaxWidth");
    private static final PdfName2 MISSING_WIDTH = PdfName.of("MissingWidth");

    private FontData fontData;

    public static boolean isFontDescriptor(PdfObject object) {
        // Matches by type code only, so any object reporting this code counts, and null never
        // does.
        return object != null && object.getTypeCode() == TYPE_CODE;
    }

    public FontDescriptor() {
        super();
    }

    /** A descriptor over the entries of a plain dictionary. */
    public FontDescriptor(PdfDictionary original) {
        super(original);
    }

    public PdfObject copy() {
        FontDescriptor copy = new FontDescriptor(this);
        copy.fontData = fontData;
        return copy;
    }

    public int getTypeCode() {
        return TYPE_CODE;
    }

    public void setFontData(FontData data) {
        this.fontData = data;
    }

    public PdfStream getFontFile() throws JpdfException, IOException {
        // The cast throws ClassCastException when the entry holds something other than a stream.
        return (PdfStream) getValue(PdfKeys.FontFile);
    }

    public PdfStream getFontFile2() throws JpdfException, IOException {
        return (PdfStream) getValue(PdfKeys.FontFile2);
    }

    public PdfStream getFontFile3() throws JpdfException, IOException {
        return (PdfStream) getValue(PdfKeys.FontFile3);
    }

    private double number(PdfName key, double otherwise) throws JpdfException, IOException {
        PdfObject value = getValue(key);
        // Any value that is not a number, an absent one included, yields the fallback instead of
        // an error.
        return value instanceof PdfNumber ? ((PdfNumber) value).doubleValue() : otherwise;
    }

    /** The font bounding box [llx lly urx ury], or null. */
    public float[] getBBox() throws JpdfException, IOException {
        PdfObject box = getValue(FONT_BBOX);
        return box instanceof PdfArray ? ((PdfArray) box).toFloatArray() : null;
    }

    public double getAscent() throws JpdfException, IOException {
        float[] box = getBBox();
        // Fallback order: FontData ascent, else the box top (index 3), else 0; a FontData ascent
        // of 0.9 font units becomes 900.
        return number(ASCENT, fontData != null ? fontData.getAscent() : box != null ? box[3] : 0);
    }

    /** The descent (a negative number). */
    public double getDescent() throws JpdfException, IOException {
        float[] box = getBBox();
        // FontData already returns its descent negated, so it keeps the same negative sign as the
        // stored entry; without FontData the box's lower edge (index 1) is used.
        return number(DESCENT, fontData != null ? fontData.getDescent() : box != null ? box[1] : 0);
    }

    public double getLeadingValue() throws JpdfException, IOException {
        return number(PdfKeys.Leading, fontData != null ? fontData.getLeading() : 0);
    }

    public double getMaxWidth() throws JpdfException, IOException {
        float[] box = getBBox();
        // Without FontData the width is urx minus llx; e.g. a box [-50 -200 1000 900] gives 1050.
        return number(MAX_WIDTH, fontData != null ? fontData.getMaxWidth() : box != null ? box[2] - box[0] : 0);
    }

    public int getMissingWidth() throws JpdfException, IOException {
        // The int cast truncates toward zero, so a MissingWidth of 250.7 reads as 250; an absent
        // entry gives 0.
        return (int) number(MISSING_WIDTH, 0);
    }
}
