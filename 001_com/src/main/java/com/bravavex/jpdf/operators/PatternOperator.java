package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.graphic.AbstractImage;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.image.mask.ImageXObject;
import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.OperatorException;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A content operator that draws an image object taken
 * from the operand stack.
 */
public final class PatternOperator extends PdfElement { 

    /** The image object representing the pattern. */
    private ImageXObject pattern;    

    /** The content stream operator and the error message. */
    private static final String[] messages2 = {
        "".intern(),
        "".intern()
    };

    /**
     * Writes the PDF encoding of the pattern to the output stream.
     * 
     */
    public void write(OutputStream out)
        throws PdfException, IOException {
        writeObject(out, pattern);
    }
    
    /**
     * Returns the pattern image.
     * @return the pattern.
     */
    public ImageXObject getPattern(){
        return pattern;
    }

    /**
     * Returns the content stream operator representation
     * of this object.
     */
    public String toPdfString(){
        return messages2[0];
    }

    /**
     * Returns a fixed value for this operator.
     * @return an <code>int</code> value
     */
    public int getOffset(){
        return 3;
    }
    

    /**
     * Resolves a named entry of the pattern and draws the image.
     */
    public void finish(GlyphStyle gstyle)
        throws PdfException, IOException, OperatorException {
        
        PdfObject xObj = pattern.get(PdfNames.COLOR_SPACE);
        if(xObj !=null){            
            if(PdfName.isName(xObj)){
                xObj = this.lookup(PdfNames.COLOR_SPACE,(PdfName)xObj);
                if(xObj !=null){
                    if(xObj.isIndirect()){
                        pattern.getEntries().put(PdfNames.COLOR_SPACE,xObj.getReference());
                    }else{
                        pattern.getEntries().put(PdfNames.COLOR_SPACE,xObj);
                    }
                }
            }
        }
        AffineTransform orig = gstyle.getTransform();
        AffineTransform copy = new AffineTransform(orig);
        orig.scale(1.0f, -1.0f);
        orig.translate(0.0f, -1.0f);
        gstyle.setTransform(orig);
        AbstractImage image;
        if(!(gstyle.fillPaint instanceof Color)){
            image = this.getPattern().createImage(Color.black);
        } else {
            image = this.getPattern().createImage((Color)gstyle.fillPaint);
        }
        gstyle.painter.draw(((AbstractImage)image).getImage());
        gstyle.setTransform(copy);
    }
    
    /**
     * Initializes the state of the operator by popping
     * the image object operand from the stack.
     * @exception PdfException if the operand is not
     * an image object.
     */
    public void finish(MarkerStack stack)
        throws PdfException {

        Object obj = stack.pop();
        if (!(obj instanceof ImageXObject)) {
            throw new PdfException(messages2[1]); // bad state
        } // end if
        pattern = (ImageXObject) obj;
    }        
}
