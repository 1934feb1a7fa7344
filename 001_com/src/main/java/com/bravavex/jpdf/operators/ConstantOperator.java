/*
 * Supplies a fixed operator text: toPdfString runs its literal through decode on every call, which
 * XORs each char with one of five keys picked by position and interns the result.
 */
package com.bravavex.jpdf.operators;

public final class ConstantOperator extends PdfElement {
        
    public String toPdfString() {
        
        return decode("");
    }
    
    // Strings are stored XOR-encoded.
    private static String decode(String text) {
        
        char[] chars = text.toCharArray();
        
        for (int i = 0; i < chars.length; i++) {
            
            int key;
            
            // The key repeats with period five, so index 7 takes the case 2 key because 7 % 5 = 2.
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 63;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ key);
        }
        
        return new String(chars).intern();
    }
}
