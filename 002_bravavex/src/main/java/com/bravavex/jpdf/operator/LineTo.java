/*
 * Path operator with one point. applyState pops y then x, writeTo writes x, y and the token, and
 * onLoad appends a straight segment to the renderer's GeneralPath.
 */
package com.bravavex.jpdf.operator;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public final class LineTo extends OpenPathOperator {
    private double pointX;
    private double pointY;
    
    public LineTo() {}
    
    /**
     * Coordinates are kept as double but narrowed to float when added to the path in onLoad.
     */
    public LineTo(double pointX, double pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    public void writeTo(OutputStream out) throws IOException {
        Operator.writeString(out, formatDouble(pointX));
        out.write(' ');
        Operator.writeString(out, formatDouble(pointY));
        out.write(' ');
        Operator.writeString(out, getTypeName());
    }

    public String getTypeName() {
        return "".intern();
    }
    
    public void onLoad(GraphicsState renderer) {
        // renderer.path must be non-null and already have a current point; GeneralPath.lineTo
        // throws IllegalPathStateException otherwise.
        GeneralPath path = renderer.path;
        
        path.lineTo((float) pointX, (float) pointY);
    }
    
    /**
     * For operands "72 144", y is popped first, giving pointY = 144 and pointX = 72.
     */
    public void applyState(MarkerStack stack) throws JpdfException {
        this.pointY = getNumberArg(stack);
        this.pointX = getNumberArg(stack);
    }
}
