/*
 * Holds three colour components that are read as DeviceRGB. The components come from a
 * java.awt.Color scaled from 0–255 to 0–1, or from three numbers on the MarkerStack. write emits
 * them in order before the operator name, and finish(GlyphStyle) turns them into the fill colour
 * space and paint through the factory's DeviceRGB space.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Colour operator, which sets the current fill colour from
 * three components.
 */
public class ColorValuesOperator extends PdfElement {

    /**
     * Red, green and blue in that order; values are stored as given, with no clamping.
     */
    protected float[] components = new float[3];

    public ColorValuesOperator() {
    }

    public ColorValuesOperator(Color color) {
        // Example: a red channel of 255 becomes 1.0, and 128 becomes about 0.502.
        components[0] = ((float) color.getRed()) / 255.0f;
        components[1] = ((float) color.getGreen()) / 255.0f;
        components[2] = ((float) color.getBlue()) / 255.0f;
    }

    public void write(OutputStream os) throws IOException {
        writeString(os, formatFloat(components[0]));
        os.write(' ');
        writeString(os, formatFloat(components[1]));
        os.write(' ');
        writeString(os, formatFloat(components[2]));
        os.write(' ');
        writeString(os, toPdfString());
    }

    public Color toColor() throws PdfException, IOException {
        // Converts through the DeviceRGB space rather than building a Color directly, so the
        // factory's conversion rules apply.
        ColorSpace2 cs = ColorSpaceFactory.getInstance().fromName(getDocument().getCatalog(), PdfNames.DEVICE_RGB);
        return cs.toRgb(components);
    }

    public String toPdfString() {
        return operatorName;
    }

    public int getOffset() {
        return 19;
    }

    public void finish(GlyphStyle painter) throws PdfException, IOException {
        ColorSpace2 cs = ColorSpaceFactory.getInstance().fromName(getDocument().getCatalog(), PdfNames.DEVICE_RGB);
        painter.fillColorSpace = cs;

        painter.fillPaint = cs.toRgb(components);
    }

    public void finish(MarkerStack stack) throws PdfException {
        // The operands are popped in reverse because the last one written is on top of the stack:
        // blue first, then green, then red.
        components[2] = getNumberOperand(stack);
        components[1] = getNumberOperand(stack);
        components[0] = getNumberOperand(stack);
    }

    private static final String operatorName;

    static {
        String s = "".intern();  //$NON-NLS-1$
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= i % 5 == 0 ? 29 : i % 5 == 1 ? 75 : i % 5 == 2 ? 28 : i % 5 == 3 ? 67 : 32;
        }
        operatorName = new String(chars).intern();
    }
}
