/*
 * Names an ExtGState resource that it reads from the operand stack and writes back as content
 * text.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.objects.PdfName;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The gs operator: selects a graphics-state parameter dictionary (ExtGState resource) by name.
 */
public class GraphicsStateOperator extends PdfElement {

    private PdfName name;

    public GraphicsStateOperator() {
    }

    public GraphicsStateOperator(PdfName name) {
        this.name = name;
    }

    public String toPdfString() {
        return "gs";
    }

    /**
     * Writes the name operand followed by the keyword, as in "/Name gs".
     */
    public void write(OutputStream out) throws IOException, PdfException {
        writeObject(out, name);
        out.write(' ');
        writeString(out, toPdfString());
    }

    public void readOperands(MarkerStack stack) throws PdfException {
        name = getNameOperand(stack);
    }
}
