package com.bravavex.io;

/**
 * Fixed-size stack of float values (font operands), under the name the
 * second part uses (the same class as the CFF parser's FloatStack).
 */
public class FloatStack extends com.bravavex.jpdf.cff.FloatStack {

    public FloatStack(int size) {
        // Passes the size straight to the CFF stack and adds nothing.
        super(size);
    }
}
