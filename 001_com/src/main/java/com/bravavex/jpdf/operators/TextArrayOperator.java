/*
 * Shows an array of strings and numbers: readOperands takes the array, write emits it before the
 * operator text, and finish walks it in order. Strings are rendered through applyResource, numbers
 * shift the text rise by a font-scaled amount, and any other element is reported to the document
 * and skipped. The operator text and the error arguments come from operatorNames, built once by
 * decode.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.TextGraphicsState;

import java.io.IOException;
import java.io.OutputStream;

public final class TextArrayOperator extends ResourceOperator2 {

    private PdfArray array;
    
    public void write(OutputStream out) throws PdfException, IOException {
        
        writeObject(out, this.array);
        out.write(' ');
        writeString(out, this.toPdfString());
    }
    
    public String toPdfString() {
        
        return TextArrayOperator.operatorNames[2];
    }
    
    public PdfArray getArray() {
        
        return this.array;
    }
    
    @Override
    public int getOffset() {
        
        return 20;
    }
    
    @Override public void finish(GlyphStyle style) throws PdfException, IOException {
        
        for (int i = 0; i < this.array.size(); i++) {
            
            PdfObject obj = this.array.getItem(i);
            
            if (PdfString.isString(obj)) {
                
                applyResource((PdfString)obj, style);
                
                continue;
            }
                
            // Entries that are neither strings nor numbers do not stop the loop; the rest of the
            // array is still shown.
            if (!PdfNumber.isNumber(obj)) {
                
                this.array.getDocument().report(new ErrorEvent(TextArrayOperator.operatorNames[1], TextArrayOperator.operatorNames[0]));
                
                continue;
            }
                      
            float number = ((PdfNumber)obj).floatValue();
                
            TextGraphicsState graphicsState = style.graphicsState;
            
            // The number is in thousandths of the font size and its sign is flipped: with number
            // 250, fontSize 12 and horizontalScale 1, tj = -250 * 12 * 1 / 1000 = -3.
            float tj = -number * graphicsState.fontSize * graphicsState.horizontalScale / 1000;
            
            // The shift accumulates across numbers in the same array, so 250 then 250 with those
            // settings gives -6.
            graphicsState.textRise += tj;
        }
    }
    
    @Override public void readOperands(MarkerStack stack) throws PdfException {
        
        this.array = this.getArrayOperand(stack);
    }
    
    // Strings are stored XOR-encoded.
    private static String decode(String text) {
        
        char[] chars = text.toCharArray();
        
        for (int i = 0; i < chars.length; i++) {
            
            int key;
            
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 94;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ key);
        }
        
        return new String(chars).intern();
    }
    
    /**
     * Index 2 is the operator text, and indexes 1 and 0 are the two arguments of the error event.
     */
    private static final String[] operatorNames = {
        decode(""),
        decode(""),
        decode(""),
    };
}
