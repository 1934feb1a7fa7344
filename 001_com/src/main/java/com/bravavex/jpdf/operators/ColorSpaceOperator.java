/*
 * Carries a colour space name operand. finish(MarkerStack) pops the name, write emits it before
 * the operator name, and finish(GlyphStyle) resolves it to a ColorSpace2 and stores that space and
 * a starting Paint as the fill state. resolveColorSpace and toPaint are protected and final, so
 * the stroking subclass reuses them and changes only which painter fields receive the results.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.colorspace.IndexedColorSpace;
import com.bravavex.jpdf.colorspace.NoneColorSpace;
import com.bravavex.jpdf.colorspace.SeparationColorSpace;
import com.bravavex.jpdf.colorspace.TristimulusColorSpace;
import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.Color;
import java.awt.Paint;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Colour space operator, which sets the current fill colour
 * space and its initial paint.
 */
public class ColorSpaceOperator extends PdfElement {

    /**
     * Name of the colour space; it is null for an instance made with the no-argument constructor
     * until finish(MarkerStack) sets it.
     */
    protected PdfName operand;

    public ColorSpaceOperator() {
    }

    public ColorSpaceOperator(PdfName cs) {
        operand = cs;
    }

    /**
     * Emits the operand, a space, then the operator name, matching the PDF content syntax where
     * operands come before their operator.
     */
    public void write(OutputStream os) throws PdfException, IOException {
        writeName(os, operand);
        os.write(' ');
        writeString(os, toPdfString());
    }

    public String toPdfString() {
        return operatorName;
    }

    public PdfName getOperand() {
        return operand;
    }

    /**
     * Fixed offset 15; the stroking subclass returns 14.
     */
    public int getOffset() {
        return 15;
    }

    public void finish(GlyphStyle painter) throws PdfException, IOException {
        ColorSpace2 cs = resolveColorSpace();
        painter.fillColorSpace = cs;
        painter.fillPaint = toPaint(cs);
    }

    @Override
	public void finish(MarkerStack stack) throws PdfException {
        // Takes the colour space name from the operand stack through getNameOperand.
        operand = getNameOperand(stack);
    }

    protected final ColorSpace2 resolveColorSpace() throws PdfException, IOException {
        // Looks the operand up through parseFunction under the COLOR_SPACE key; a found entry is
        // built by the factory, but that result is returned only when ContentState.count is zero.
        PdfObject cs = parseFunction(PdfNames.COLOR_SPACE, operand);
        if (cs != null) {
            ColorSpace2 created = ColorSpaceFactory.getInstance().create(getDocument().getCatalog(), cs);
            if (ContentState.count == 0) {
                return created;
            }
        }
        // Reached when the lookup finds nothing or ContentState.count is nonzero; the factory then
        // resolves the operand as a name against the catalog.
        return (ColorSpaceFactory.getInstance().fromName(getDocument().getCatalog(), operand));
    }

    /**
     * With ContentState.count zero, an indexed space returns its colour at index 0, separation and
     * none spaces get every component set to 1.0, tristimulus spaces get every component set to
     * 0.0, and any other space returns black without calling toRgb. Example: a three-component
     * tristimulus space is converted with toRgb({0, 0, 0}).
     */
    protected final Paint toPaint(ColorSpace2 cs) throws PdfException, IOException {
        int count = ContentState.count;
        boolean special = IndexedColorSpace.isSupported(cs);
        int n;
        float initialValue = 1.0f;
        if (count == 0) {
            if (special) {
                return ((IndexedColorSpace) cs).getColor(0);
            }
            special = SeparationColorSpace.isSupported(cs);
            if (!special && !NoneColorSpace.isSupported(cs)) {
                if (!(cs instanceof TristimulusColorSpace)) {
                    return Color.black;
                }
                /* tristimulus colour spaces start at zero */
                initialValue = 0.0f;
            }
            n = cs.getNumComponents();
        } else {
            n = special ? 1 : 0;
        }

        float[] values = new float[n];
        if (count != 0) {
            values[n] = initialValue;
        }
        // Fills the array from its last index down to 0 with initialValue.
        while (--n >= 0) {
            values[n] = initialValue;
        }
        return cs.toRgb(values);
    }

    private static final String operatorName;

    static {
        String s = "".intern();  //$NON-NLS-1$
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= i % 5 == 0 ? 31 : i % 5 == 1 ? 80 : i % 5 == 2 ? 91 : i % 5 == 3 ? 119 : 87;
        }
        operatorName = new String(chars).intern();
    }
}
