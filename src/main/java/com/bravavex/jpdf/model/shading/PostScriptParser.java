package com.bravavex.jpdf.model.shading;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.function.postscript.PostScriptProgram;

import java.util.Stack;

/**
 * The program of a PostScript calculator function for this package's operands: the
 * shared PostScriptProgram working on model.shading NumberOperands.
 */
public class PostScriptParser extends PostScriptProgram {

    public PostScriptParser(final String text) {
        super(text);
    }

    protected double valueOf(final Object operand) {
        // Operands must be NumberOperand; any other object throws ClassCastException.
        return ((NumberOperand) operand).value;
    }

    protected Object operand(final double value) {
        return new NumberOperand(value);
    }

    public void execute(final Stack stack) throws PdfException {
        // A PdfException is rethrown as it is; any other JpdfException becomes a PdfException
        // carrying only its message.
        try {
            super.execute(stack);
        } catch (PdfException e) {
            throw e;
        } catch (JpdfException e) {
            throw new PdfException(e.getMessage());
        }
    }
}
