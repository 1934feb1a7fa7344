/*
 * Keeps a font name and a size operand so they can be written back out; it defines no GlyphStyle
 * step. The size is kept as a raw PdfObject and is written back as whatever object was parsed.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Operator with a font name and a size operand.
 */
public final class FontOperator extends PdfElement {

    /**
     * Untyped size object, stored as popped with no numeric conversion.
     */
    private PdfObject fontSize;
    private com.bravavex.jpdf.objects.PdfName font;

    public String toPdfString() {
        return operatorName;
    }

    public PdfObject getFontSize() {
        return fontSize;
    }

    public PdfName getFont() {
        return font;
    }

    public void write(OutputStream os) throws PdfException, IOException {
        writeName(os, font);
        os.write(' ');
        writeObject(os, fontSize);
        os.write(' ');
        writeString(os, toPdfString());
    }

    public void finish(MarkerStack stack) throws PdfException {
        // The size is popped first because it sits on top of the stack, above the font name; the
        // cast throws ClassCastException if the top element is not a PdfObject.
        this.fontSize = (PdfObject)stack.pop();
        this.font = getNameOperand(stack);
    }

    private static final String operatorName;

    static {
        String s = "".intern();  //$NON-NLS-1$
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= i % 5 == 0 ? 79 : i % 5 == 1 ? 90 : i % 5 == 2 ? 87 : i % 5 == 3 ? 20 : 123;
        }
        operatorName = new String(chars).intern();
    }
}
