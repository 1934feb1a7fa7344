/*
 * Holds a dash array and phase, read from the operand stack or set by the constructor, then writes
 * them back as content text or copies them into the glyph style.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The d operator: sets the line dash pattern (dash array and phase).
 */
public class DashOperator extends PdfElement {

    private float[] dash;
    private int phase;

    public DashOperator() {
    }

    public DashOperator(float[] dash, int phase) {
        this.dash = dash;
        this.phase = phase;
    }

    public String toPdfString() {
        return "d";
    }

    /**
     * Emits the operands and then the keyword, for example a two-entry array and phase 1 as "[a b]
     * 1 d", with entries separated by spaces; a null array is written as "[]".
     */
    public void write(OutputStream out) throws IOException, PdfException {
        out.write('[');
        if (dash != null) {
            for (int i = 0; i < dash.length; i++) {
                if (i > 0) {
                    out.write(' ');
                }
                writeFloat(out, dash[i]);
            }
        }
        out.write(']');
        out.write(' ');
        writeInt(out, phase);
        out.write(' ');
        writeString(out, toPdfString());
    }

    public void finish(GlyphStyle style) {
        // A missing or empty array is stored as null, so the style sees a single form for no dash.
        style.dashArray = dash == null || dash.length == 0 ? null : dash;
        style.dashPhase = phase;
    }

    /**
     * The phase is taken first because the stack yields the last operand first; it is truncated to
     * an int.
     */
    public void readOperands(MarkerStack stack) throws PdfException {
        phase = (int) getNumberOperand(stack);
        PdfArray array = getArrayOperand(stack);
        dash = new float[array.size()];
        for (int i = 0; i < dash.length; i++) {
            try {
                dash[i] = ((PdfNumber) array.getItem(i)).floatValue();
            } catch (IOException e) {
                throw new PdfException(e);
            }
        }
    }
}
