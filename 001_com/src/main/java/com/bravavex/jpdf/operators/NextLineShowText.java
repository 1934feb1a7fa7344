/*
 * Moves to the next text line and shows one string: readOperands takes the string operand, write
 * emits it followed by the quote operator, and finish moves the line, clears the text rise, then
 * renders the string through the current font.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

public final class NextLineShowText extends ResourceOperator2 {
    
    public void write(OutputStream out) throws PdfException, IOException {
        
        writeObject(out, this.resource);
        out.write(' ');
        writeString(out, this.toPdfString());
    }
    
    public String toPdfString() {
        
        return "'";
    }
    
    @Override
    public int getOffset() {
        
        return 9;
    }
    
    @Override public void finish(GlyphStyle style) throws PdfException, IOException {
        
        // Moving first makes the glyphs land on the new line rather than the old one.
        style.moveToNextLine(0, style.graphicsState.wordSpacing);
        style.graphicsState.textRise = 0;
        
        this.applyResource(getResource(), style);
    }
    
    @Override public void readOperands(MarkerStack stack) throws PdfException {
        
        this.resource = this.getStringOperand(stack);
    }
    
}
