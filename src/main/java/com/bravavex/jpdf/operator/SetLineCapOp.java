package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.JpdfException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The {@code J} operator (sets the line cap style), written by the page editor before it copies an appearance
 * stream onto the page.
 */
public final class SetLineCapOp extends Operator {

    private int lineCap;

    public SetLineCapOp(int lineCap) {
        this.lineCap = lineCap;
    }

    public void writeTo(OutputStream out) throws IOException, JpdfException {
        // Operand before keyword, as content streams require: cap 1 is written as "1 J".
        writeInt(out, lineCap);
        out.write(' ');
        writeString(out, getTypeName());
    }

    public String getTypeName() {
        return "J";
    }
}
