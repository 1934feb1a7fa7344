/*
 * Takes one string resource operand from the constructor or the stack and writes it back before
 * the operator name. At render time it passes the value returned by getResource to applyResource
 * on the painter. The resource field and both helpers come from ResourceOperator2.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Operator with a single resource operand, which is applied
 * to the painter when rendering.
 */

public final class ResourceOperator3 extends ResourceOperator2 {

    public ResourceOperator3() {
    }

    public ResourceOperator3(PdfString name) {
        resource = name;
    }

    public void write(OutputStream os) throws PdfException, IOException {
        // Uses writePdfString rather than writeName because the operand is a PdfString.
        writePdfString(os, resource);
        os.write(' ');
        writeString(os, toPdfString());
    }

    public String toPdfString() {
        return operatorName;
    }

    public int getOffset() {
        return 21;
    }

    public void finish(GlyphStyle painter) throws PdfException, IOException {
        // Calls getResource() rather than reading the field, so whatever getResource returns is
        // what gets applied.
        applyResource(getResource(), painter);
    }

    public void finish(MarkerStack stack) throws PdfException {
        // getStringOperand takes the string from the top of the stack.
        resource = getStringOperand(stack);
    }

    private static final String operatorName;

    static {
        String s = "".intern();  //$NON-NLS-1$ 
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= i % 5 == 0 ? 45 : i % 5 == 1 ? 8 : i % 5 == 2 ? 79 : i % 5 == 3 ? 88 : 67;
        }
        operatorName = new String(chars).intern();
    }
}
