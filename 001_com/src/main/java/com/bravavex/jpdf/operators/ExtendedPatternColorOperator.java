/*
 * Stroke counterpart of PatternColorOperator: it keeps the inherited operand reading and writing,
 * but finish hands the stroke color space to createPaint and stores the result as the stroke
 * paint. Its operator text comes from its own decode, which XORs each char with a five-key cycle.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;

public final class ExtendedPatternColorOperator extends PatternColorOperator {
    
    /**
     * Leaves the operand list unset; readOperands creates it when the operator is parsed.
     */
    public ExtendedPatternColorOperator() {
        super();
    }

    /**
     * Wraps a single pattern name as the only operand, which is the operand createPaint checks
     * first.
     */
    public ExtendedPatternColorOperator(PdfName values) {
        super(values);
    }
    
    @Override
    public String toPdfString() {
        
        return decode("");
    }
    
    @Override
    public int getOffset() {
        
        return 11;
    }
    
    @Override public void finish(GlyphStyle style) throws PdfException, IOException {
        
        style.strokePaint = createPaint(style, style.strokeColorSpace);
    }
    
    // Strings are stored XOR-encoded.
    private static String decode(String text) {
        
        char[] chars = text.toCharArray();
        
        for (int i = 0; i < chars.length; i++) {
            
            int key;
            
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 126;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ key);
        }
        
        return new String(chars).intern();
    }
    
}
