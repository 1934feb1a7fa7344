package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.objects.PdfName;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An operator that takes a single name operand.
 *
 */
public final class ResourceOperator extends PdfElement {

    /** The name operand. */
    private PdfName resource;
    
    /** The content stream operator. */
    private static final String operatorName =
        "".intern();
    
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
     * Returns the resource name.
     * @return the resource name.
     */
    public PdfName getResource(){
        return resource;
    }
        
    /**
     * Writes the PDF version of this object
     * to the stream provided.
     *
     * @exception PdfException if the object form
     * cannot be read.
     * @exception IOException if an I/O error occurs
     */
    public void write(OutputStream out)
        throws PdfException, IOException {
        writeObject(out, resource);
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
        resource = getNameOperand(stack);
    }
}
