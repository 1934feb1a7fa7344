package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.JpdfException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The {@code j} operator (sets the line join style), written by the page editor before it copies an appearance
 * stream onto the page.
 */
public final class SetLineJoinOp extends Operator {

    private int lineJoin;

    public SetLineJoinOp(int lineJoin) {
        this.lineJoin = lineJoin;
    }

    public void writeTo(OutputStream out) throws IOException, JpdfException {
        // Operand before keyword: join 2 is written as "2 j"; the value is not range-checked.
        writeInt(out, lineJoin);
        out.write(' ');
        writeString(out, getTypeName());
    }

    public String getTypeName() {
        return "j";
    }
}
