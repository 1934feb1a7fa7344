/*
 * Holds one number that applyState pops from the stack and writeTo emits, followed by the token.
 * On load it stores the number into the rise field of the renderer's text state.
 */
package com.bravavex.jpdf.operator;

import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public final class Flatness extends Operator {
    private float flatness;
    
    public void writeTo(OutputStream out) throws IOException {
        Operator.writeFloat(out, flatness);
        out.write(' ');
        Operator.writeString(out, getTypeName());
    }
    
    public String getTypeName() {
        return operator;
    }
    
    public void onLoad(GraphicsState renderer) {
        renderer.textState.rise = flatness;
    }
    
    public void applyState(MarkerStack stack) throws JpdfException {
        // getNumberArg pops a single operand; the value is kept as float.
        flatness = getNumberArg(stack);
    }
    private static final String operator = "".intern();
}
