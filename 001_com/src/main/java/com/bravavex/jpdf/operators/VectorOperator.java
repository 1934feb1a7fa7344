/*
 * Sets the stroke color from four numbers read as DeviceCMYK: readOperands fills values, write
 * emits them in source order before the operator text, and finish builds the color space through
 * ColorSpaceFactory and converts values to the stroke paint. EmptyVectorOperator reuses the array
 * and overrides finish for fill.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

public class VectorOperator extends PdfElement {
    
    protected float[] values;
    
    public VectorOperator() {
        super();
        
        // The array is sized once for the four CMYK components and overwritten each time operands
        // are read.
        this.values = new float[4];
    }
    
    public void write(OutputStream out) throws IOException {
        
        writeString(out, formatFloat(this.values[0]));
        out.write(' ');
        writeString(out, formatFloat(this.values[1]));
        out.write(' ');
        writeString(out, formatFloat(this.values[2]));
        out.write(' ');
        writeString(out, formatFloat(this.values[3]));
        out.write(' ');
        writeString(out, this.toPdfString());
    }
    
    public String toPdfString() {
        
        return "";
    }
    
    @Override
    public int getOffset() {
        
        return 13;
    }
    
    @Override public void finish(GlyphStyle style) throws PdfException, IOException {
        
        ColorSpace2 colorSpace = ColorSpaceFactory.getInstance().create(
                getDocument().getCatalog(), 
                PdfNames.DEVICE_CMYK
        );
        
        style.strokeColorSpace = colorSpace;
        style.strokePaint = colorSpace.toRgb(this.values);
    }
    
    @Override public void readOperands(MarkerStack stack) throws PdfException {
        
        // Operands are taken last-first, so filling from index 3 down restores source order:
        // operands 0 0.5 1 0 give values {0, 0.5, 1, 0}.
        this.values[3] = this.getNumberOperand(stack);
        this.values[2] = this.getNumberOperand(stack);
        this.values[1] = this.getNumberOperand(stack);
        this.values[0] = this.getNumberOperand(stack);
    }
}
