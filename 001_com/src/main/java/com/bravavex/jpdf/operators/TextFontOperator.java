/*
 * Sets the text state's font and size. The operands are a font resource name and a number, read
 * from the stack with the size on top. finish(GlyphStyle) looks the name up under the FONT key
 * through parseFunction. When ContentState.count is zero and a font is found, it stores the font
 * and size in painter.state; otherwise it throws a PdfException built from the operand and two
 * message parts.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the current text font and size from a font resource.
 */
public final class TextFontOperator extends PdfElement {
    /**
     * Public and mutable, so callers can set the name and size directly before writing or
     * rendering.
     */
    public PdfName operand;
    public float size;

    public TextFontOperator() {
    }

    public TextFontOperator(PdfName fontName, float size) {
        this.operand = fontName;
        this.size = size;
    }

    public String toPdfString() {
        return operatorNames[0];
    }

    public void write(OutputStream os) throws PdfException, IOException {
        writeName(os, operand);
        os.write(' ');
        writeFloat(os, size);
        os.write(' ');
        writeString(os, toPdfString());
    }

    public void finish(MarkerStack stack) throws PdfException {
        // The size is on top of the stack, so it is popped before the name.
        size = getNumberOperand(stack);
        operand = getNameOperand(stack);
    }

    public void finish(GlyphStyle painter) throws PdfException, IOException {
        int count = ContentState.count;
        // The lookup result is cast to FontBase, so a resource of another type raises
        // ClassCastException before the checks below run.
        FontBase font = (FontBase) parseFunction(PdfNames.FONT, operand);
        // A missing font or a nonzero count skips the update and falls through to the exception.
        if (count == 0 && font != null) {
            painter.state.font = font;
            painter.state.fontSize = size;
            return;
        }
        // The message is operatorNames[1], the operand's string form, then operatorNames[2]; the
        // painter state is left unchanged.
        throw new PdfException(operatorNames[1] + operand + operatorNames[2]);
    }

    /** Same as {@link #finish(GlyphStyle)}: makes the font the current one of the state (document.FormFields). */
    public void setStyle(GlyphStyle painter) throws PdfException, IOException {
        finish(painter);
    }

    /**
     * Index 0 is the operator name; entries 1 and 2 are message text placed around the font name
     * on failure.
     */
    private static final String[] operatorNames;

    static {
        // Each entry is built the same way: every character is XORed with a key chosen by its
        // index modulo 5, and the result is interned.
        String[] arr = new String[3];
        String s = "".intern();  //$NON-NLS-1$
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= i % 5 == 0 ? 106 : i % 5 == 1 ? 101 : i % 5 == 2 ? 84 : i % 5 == 3 ? 74 : 125;
        }
        arr[0] = new String(chars).intern();
        s = "".intern();  //$NON-NLS-1$
        chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= i % 5 == 0 ? 106 : i % 5 == 1 ? 101 : i % 5 == 2 ? 84 : i % 5 == 3 ? 74 : 125;
        }
        arr[1] = new String(chars).intern();
        s = "".intern();  //$NON-NLS-1$
        chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= i % 5 == 0 ? 106 : i % 5 == 1 ? 101 : i % 5 == 2 ? 84 : i % 5 == 3 ? 74 : 125;
        }
        arr[2] = new String(chars).intern();
        operatorNames = arr;
    }
}
