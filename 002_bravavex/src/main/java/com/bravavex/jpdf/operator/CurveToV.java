/*
 * Curve operator with four operands. applyState pops them from the stack and writeTo writes them
 * back in the same order. onLoad appends a cubic Bezier whose first control point is the path's
 * current point, whose second control point is (controlX1, controlY1) and whose end point is
 * (controlX2, controlY2).
 */
package com.bravavex.jpdf.operator;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public final class CurveToV extends OpenPathOperator {
    private double controlX1;
    private double controlY1;

    private double controlX2;
    private double controlY2;

    public CurveToV() {}
    
    /**
     * Arguments are taken in operand order x1 y1 x2 y2 and stored in the matching fields.
     */
    public CurveToV(double x1, 
                    double y1, 
                    double x2, 
                    double y2) {
        controlX1 = x1;
        controlX2 = x2;
        
        controlY1 = y1;
        controlY2 = y2;
    }
    
    public void writeTo(OutputStream out) throws IOException {
        Operator.writeString(out, formatDouble(controlX1));
        out.write(' ');
        Operator.writeString(out, formatDouble(controlY1));
        out.write(' ');
        
        Operator.writeString(out, formatDouble(controlX2));
        out.write(' ');
        Operator.writeString(out, formatDouble(controlY2));
        out.write(' ');
        
        Operator.writeString(out, getTypeName());
    }

    public String getTypeName() {
        return "".intern();
    }
    
    public void onLoad(GraphicsState renderer) {
        GeneralPath path = renderer.path;
        // GeneralPath.getCurrentPoint returns null on a path with no segments, so this needs a
        // path that already has a current point.
        Point2D current = path.getCurrentPoint();
        
        path.curveTo((float) current.getX(), (float) current.getY(), 
                     (float) controlX1, (float) controlY1, 
                     (float) controlX2, (float) controlY2);
    }
    
    /**
     * Pops in reverse: for "30 40 50 60", controlY2 = 60 and controlX2 = 50 come off first, then
     * controlY1 = 40 and controlX1 = 30.
     */
    public void applyState(MarkerStack stack) throws JpdfException {
        controlY2 = getNumberArg(stack);
        controlX2 = getNumberArg(stack);
        
        controlY1 = getNumberArg(stack);
        controlX1 = getNumberArg(stack);
    }
}
