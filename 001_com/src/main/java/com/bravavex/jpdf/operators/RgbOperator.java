/*
 * Reuses GrayOperator's gray operand, parsing and writing. It sets the stroke paint to that gray
 * and the stroke colour space to DeviceGray instead of the fill ones, and reports offset 16.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.render.GlyphStyle;

/**
 * Gray operator variant which sets the stroke paint and
 * colour space.
 */
public final class RgbOperator extends GrayOperator {

    public String toPdfString() {
        return "";
    }

    public int getOffset() {
        return 16;
    }

    public void finish(GlyphStyle painter) {
        painter.strokePaint = toColor();
        painter.strokeColorSpace = ColorSpaceFactory.getInstance().fromName(getDocument().getCatalog(), PdfNames.DEVICE_GRAY);
    }
}
