/*
 * Represents an operator with no operands that only reports its operator name, which the static
 * initializer builds once when the class loads.
 */
package com.bravavex.jpdf.operators;

/**
 * Operator without operands or rendering behaviour of its own.
 */
public final class ClosingOperator extends PdfElement {

    public String toPdfString() {
        return operatorName;
    }

    private static final String operatorName;

    static {
        String s = "".intern();  //$NON-NLS-1$
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            // Each character is XORed with a key chosen by its index modulo 5.
            chars[i] ^= i % 5 == 0 ? 31 : i % 5 == 1 ? 31 : i % 5 == 2 ? 89 : i % 5 == 3 ? 68 : 6;
        }
        operatorName = new String(chars).intern();
    }
}
