/*
 * Holds one integer that applyState pops via getIntArg and writeTo emits with writeInt, followed
 * by the token. On load it copies the integer into the renderer's text-state renderMode.
 */
package com.bravavex.jpdf.operator;

import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public final class LineJoin extends Operator {
    private int lineJoin;
    
    public void writeTo(OutputStream out) throws IOException {
        Operator.writeInt(out, lineJoin);
        out.write(' ');
        Operator.writeString(out, getTypeName());
    }
    
    public String getTypeName() {
        return operator;
    }
    
    public void onLoad(GraphicsState renderer) {
        renderer.textState.renderMode = lineJoin;
    }
    
    public void applyState(MarkerStack stack) throws JpdfException {
        this.lineJoin = getIntArg(stack);
    }
    private static final String operator = "".intern();
}
