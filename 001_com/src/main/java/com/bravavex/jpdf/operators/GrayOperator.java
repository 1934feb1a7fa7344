/*
 * Holds a single gray level and applies it as the fill paint. The value is popped from the stack
 * and written before the operator text. finish(GlyphStyle) turns it into an AWT Color with equal
 * red, green and blue, and sets the fill colour space to DeviceGray.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Gray operator, which sets the fill paint to a gray value.
 */


public class GrayOperator extends PdfElement {

    private float gray;

    public void write(OutputStream os) throws IOException {
        writeFloat(os, gray);
        os.write(' ');
        writeString(os, toPdfString());
    }

    public Color toColor() {
        // new Color(float, float, float) needs values in 0.0–1.0 and throws
        // IllegalArgumentException outside that range; for example, 0.5 gives the mid gray (128,
        // 128, 128).
        return new Color(gray, gray, gray);
    }

    public String toPdfString() {
        return "";
    }

    public int getOffset() {
        return 17;
    }

    public void finish(GlyphStyle painter) {
        painter.fillPaint = toColor();
        painter.fillColorSpace = ColorSpaceFactory.getInstance().fromName(getDocument().getCatalog(), PdfNames.DEVICE_GRAY);
    }

    public void finish(MarkerStack stack) throws PdfException {
        gray = getNumberOperand(stack);
    }
}
