package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.JpdfException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The {@code w} operator (sets the line width), written by the page editor before it copies an appearance
 * stream onto the page.
 */
public final class SetLineWidthOp extends Operator {

    private float lineWidth;

    public SetLineWidthOp(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void writeTo(OutputStream out) throws IOException, JpdfException {
        // Operand before keyword, as content streams require: the width, a space, then w.
        writeFloat(out, lineWidth);
        out.write(' ');
        writeString(out, getTypeName());
    }

    public String getTypeName() {
        return "w";
    }
}
