package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A state operator that translates the text matrix.
 * 
 */
public class TextOffset extends StateCheckOperator {

    /** Horizontal offset. */
    protected double offsetX;

    /** Vertical offset. */
    protected double offsetY;
    
    /** The content stream operator. */
    private static final String operatorName =
        "".intern();

    /**
     * Creates a new instance of TextOffset.
     */
    public TextOffset() {
        //do nothing
    }

    /**
     * Initializes a new instance of <code>TextOffset</code>.
     */
    public TextOffset(double offsetX, double offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Returns the content stream operator representation
     * of this object.
     *
     * @return a <code>String</code> value
     */
    public String toPdfString() {
        return operatorName;
    }

    /**
     * Write the PDF code of this object to
     * the specified output stream.
     *
     * @exception IOException if an I/O error occurs
     */
    public void write(OutputStream out)
        throws IOException {
        writeDouble(out, offsetX);
        out.write(' ');
        writeDouble(out, offsetY);
        out.write(' ');
        writeString(out, toPdfString());
    }

    /**
     * Initializes the state of the operator.
     * @exception PdfException if an operand
     * cannot be read.
     */
    public void finish(MarkerStack stack)
        throws PdfException {
        offsetY = getNumberOperand(stack);
        offsetX = getNumberOperand(stack);
    }

    /**
     * Applies the operator to modify the glyph style.
     */
    public void finish(GlyphStyle gstyle) {
        gstyle.translate(offsetX, -offsetY);
        gstyle.state.lineOffset = 0.0f;
    }
}
