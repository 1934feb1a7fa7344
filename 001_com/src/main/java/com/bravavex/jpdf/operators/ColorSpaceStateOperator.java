/*
 * Stroking counterpart of ColorSpaceOperator. It inherits the name operand, its parsing and its
 * writing, and reuses resolveColorSpace and toPaint, but stores the results in the painter's
 * stroke colour space and stroke paint rather than the fill ones. It reports its own operator name
 * and offset 14.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;

/**
 * Colour space operator which sets the current colour space
 * for stroking operations.
 */

public final class ColorSpaceStateOperator extends ColorSpaceOperator {

    public ColorSpaceStateOperator() {
    }

    public ColorSpaceStateOperator(PdfName cs) {
        super(cs);
    }

    public String toPdfString() {
        return operatorName;
    }

    public int getOffset() {
        return 14;
    }

    public void finish(GlyphStyle painter) throws PdfException, IOException {
        // Uses the same resolution as the fill version, so any change to resolveColorSpace or
        // toPaint affects both operators.
        ColorSpace2 cs = resolveColorSpace();
        painter.strokeColorSpace = cs;
        painter.strokePaint = toPaint(cs);
    }

    private static final String operatorName;

    static {
        String s = "".intern();  //$NON-NLS-1$
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= i % 5 == 0 ? 65 : i % 5 == 1 ? 126 : i % 5 == 2 ? 66 : i % 5 == 3 ? 9 : 3;
        }
        operatorName = new String(chars).intern();
    }
}
