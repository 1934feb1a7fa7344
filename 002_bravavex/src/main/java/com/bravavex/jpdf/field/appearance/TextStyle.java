/*
 * Typed text-style dictionary with accessors for options, values and alignment, a fixed line
 * spacing, and type code 283.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.JpdfException;

import java.io.IOException;

public final class TextStyle extends PdfDictionary2 {

    public static boolean isTextStyle(PdfObject object) { return isOfType(object); }
    /**
     * Mode 0 requires exactly 283; other modes accept any odd code, 283 included.
     */
    public static final boolean isOfType(PdfObject object) {
        int i1 = object.typeCode();
        return (Settings.mode == 0? i1 == 283: (i1 & 1) != 0);
    }

    public TextStyle() {
    }

    private TextStyle(TextStyle style) {
        super(style);
    }

    @Override
    public PdfObject copy() {
        return new TextStyle(this);
    }

    public PdfName2 getOptions()
            throws JpdfException, IOException {
        return (PdfName2) getEntry(PdfKeys.OPTIONS);
    }

    public PdfArray getValues()
            throws JpdfException, IOException {
        return (PdfArray) getEntry(PdfKeys.VALUES);
    }

    public int getAlignment()
            throws JpdfException, IOException {
        // In mode 0 a missing alignment entry gives 2; otherwise the stored number's intValue is
        // returned.
        PdfNumber number = (PdfNumber) getEntry(PdfKeys.ALIGNMENT);
        return (Settings.mode == 0? number == null: false)? 2:
	    number.intValue();
    }

    @Override
    public final int typeCode() {
        return 283;
    }

    /**
     * Always 1.2, whatever entries the dictionary holds.
     */
    public float getLineSpacing() {
        return 1.2F;
    }
}
