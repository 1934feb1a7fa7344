/*
 * Holds one number that applyState pops from the stack and writeTo emits with writeFloat, followed
 * by the token. On load the number is stored into the wordSpacing field of the renderer's text
 * state.
 */
package com.bravavex.jpdf.operator;

import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public final class LineWidth extends Operator {
    private float lineWidth;
    
    public void writeTo(OutputStream out) throws IOException {
        Operator.writeFloat(out, lineWidth);
        out.write(' ');
        Operator.writeString(out, getTypeName());
    }
    
    public String getTypeName() {
        return operator;
    }
    
    public void onLoad(GraphicsState renderer) {
        renderer.textState.wordSpacing = lineWidth;
    }
    
    public void applyState(MarkerStack stack) throws JpdfException {
        this.lineWidth = getNumberArg(stack);
    }
    private static final String operator = "".intern();
}
