/*
 * Stores a single name operand for round-tripping. finish(MarkerStack) pops the name, and write
 * emits it, a space, then the operator name. It adds no painter behaviour.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.objects.PdfName;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Operator with a single name operand and no rendering
 * behaviour of its own.
 */
public final class NamedOperator extends PdfElement {

    /**
     * Set only by finish(MarkerStack); it stays null for an instance that was never finished.
     */
    private PdfName operand;

    public String toPdfString() {
        return operatorName;
    }

    public PdfName getOperand() {
        return operand;
    }

    public void write(OutputStream os) throws PdfException, IOException {
        writeName(os, operand);
        os.write(' ');
        writeString(os, toPdfString());
    }

    public void finish(MarkerStack stack) throws PdfException {
        // getNameOperand takes the name from the top of the operand stack.
        operand = getNameOperand(stack);
    }

    private static final String operatorName;

    static {
        String s = "".intern();  //$NON-NLS-1$
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            // Each character is XORed with a key chosen by its index modulo 5, and the result is
            // interned.
            chars[i] ^= i % 5 == 0 ? 4 : i % 5 == 1 ? 63 : i % 5 == 2 ? 109 : i % 5 == 3 ? 118 : 110;
        }
        operatorName = new String(chars).intern();
    }
}
