/*
 * Ends a text section: validate checks and resets the text state kept in the style, and finish
 * applies the saved text transform to the style and then clears it.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.OperatorException;

public final class TextStateReset extends PdfElement {
        
    public String toPdfString() {
        
        return decode("");
    }
    
    @Override protected void validate(GlyphStyle style) throws OperatorException {
        
        int state = style.textState;
        
        // While ContentState.count is not zero, the check and the reset are both skipped, leaving
        // textState unchanged.
        if (ContentState.count != 0) return;
        
        // Outside that case only a textState of 6 is accepted; any other value raises
        // OperatorException carrying the operator text and the state found.
        if (state != 6) {
            
            throw new OperatorException(this.toPdfString(), state);
        }
        
        style.textState = 0;
    }
    
    @Override public void finish(GlyphStyle style) {
        
        style.applyTextTransform(style.graphicsState.textTransform);
        // The field is nulled after use, so a later read of textTransform finds no pending
        // transform.
        style.graphicsState.textTransform = null;
    }
    
    // Strings are stored XOR-encoded.
    private static String decode(String text) {
        
        char[] chars = text.toCharArray();
        
        for (int i = 0; i < chars.length; i++) {
            
            int key;
            
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 29;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ key);
        }
        
        return new String(chars).intern();
    }
}
