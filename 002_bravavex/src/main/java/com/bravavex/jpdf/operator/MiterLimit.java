/*
 * Holds one number that applyState pops from the stack and writeTo emits with writeFloat, followed
 * by the token. On load the number is stored into the lineSpacing field of the renderer's text
 * state.
 */
package com.bravavex.jpdf.operator;

import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public final class MiterLimit extends Operator {
    private float miterLimit;
    
    public void writeTo(OutputStream out) throws IOException {
        Operator.writeFloat(out, miterLimit);
        out.write(' ');
        Operator.writeString(out, getTypeName());
    }
    
    public String getTypeName() {
        return operator;
    }
    
    public void onLoad(GraphicsState renderer) {
        renderer.textState.lineSpacing = miterLimit;
    }
    
    public void applyState(MarkerStack stack) throws JpdfException {
        miterLimit = getNumberArg(stack);
    }
    private static final String operator = "".intern();
}
