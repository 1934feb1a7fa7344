/*
 * Fill counterpart of VectorOperator: it inherits the four-value operand reading and writing, and
 * its finish turns those values into the fill color through a DeviceCMYK color space that
 * ColorSpaceFactory builds for the document catalog.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;

public final class EmptyVectorOperator extends VectorOperator {
    
    public String toPdfString() {
        
        return "";
    }
    
    @Override
    public int getOffset() {
        
        return 12;
    }
    
    @Override public void finish(GlyphStyle style) throws PdfException, IOException {
        
        ColorSpace2 colorSpace = ColorSpaceFactory.getInstance().create(
                getDocument().getCatalog(), 
                PdfNames.DEVICE_CMYK
        );
        
        // The fill color space is replaced along with the paint, so both describe the same CMYK
        // color.
        style.fillColorSpace = colorSpace;
        style.fillPaint = colorSpace.toRgb(this.values);
    }
}
