/*
 * Like the other fixed-text operators, toPdfString decodes a literal on each call by XORing every
 * char with a key chosen from a five-entry cycle; applying the same XOR again restores the input.
 */
package com.bravavex.jpdf.operators;

public final class ConstantStringOperator extends PdfElement {
        
    public String toPdfString() {
        
        return decode("");
    }
    
    // Strings are stored XOR-encoded.
    private static String decode(String text) {
        
        char[] chars = text.toCharArray();
        
        for (int i = 0; i < chars.length; i++) {
            
            int key;
            
            // Positions 0 and 4 of each cycle of five share the same key here.
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 15;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ key);
        }
        
        return new String(chars).intern();
    }
}
