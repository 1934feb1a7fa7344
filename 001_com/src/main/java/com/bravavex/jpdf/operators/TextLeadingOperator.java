/*
 * Holds one numeric operand: readOperands takes it from the stack and write emits it, a space and
 * the operator text; nothing in this class uses the value while rendering.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;

import java.io.IOException;
import java.io.OutputStream;

public final class TextLeadingOperator extends PdfElement {
    
    private float value;
    
    public String toPdfString() {
        
        return "";
    }
    
    public void write(OutputStream out) throws IOException {
        
        writeFloat(out, this.value);
        out.write(' ');
        writeString(out, this.toPdfString());
    }
    
    @Override public void readOperands(MarkerStack stack) throws PdfException {
        
        this.value = this.getNumberOperand(stack);
    }
    
}
