/*
 * Sets word and character spacing, moves to the next line and shows a string: readOperands takes
 * the string, the character spacing and the word spacing, write emits them in the reverse order
 * before the quote operator, and finish applies them.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

public final class WordSpacingShowText extends ResourceOperator2 {
        
    private float wordSpacing;
    private float charSpacing;
    
    public void write(OutputStream out) throws PdfException, IOException {
        
        writeFloat(out, this.wordSpacing);
        out.write(' ');
        writeFloat(out, this.charSpacing);
        out.write(' ');
        writeObject(out, this.resource);
        out.write(' ');
        writeString(out, this.toPdfString());
    }
    
    public String toPdfString() {
        
        return "\"";
    }
    
    @Override
    public int getOffset() {
        
        return 8;
    }
    
    @Override public void finish(GlyphStyle style) throws PdfException, IOException {
        
        // Both spacings are stored before moving, so moveToNextLine already receives the new word
        // spacing.
        style.graphicsState.wordSpacing = this.wordSpacing;
        style.graphicsState.charSpacing = this.charSpacing;
        style.moveToNextLine(0, style.graphicsState.wordSpacing);
        style.graphicsState.textRise = 0;
        
        this.applyResource(this.getResource(), style);
    }
    
    @Override public void readOperands(MarkerStack stack) throws PdfException {
        
        // Operands come off last-first, so the string, written last, is read first.
        this.resource = this.getStringOperand(stack);
        this.charSpacing = this.getNumberOperand(stack);
        this.wordSpacing = this.getNumberOperand(stack);
    }
    
}
