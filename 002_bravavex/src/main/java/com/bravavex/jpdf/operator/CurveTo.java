/*
 * Represents a cubic Bezier segment. Six numbers are popped from the operand stack and written
 * back as text in the order they were read. On load they are appended to the renderer's
 * GeneralPath as two control points and an end point. The fields reuse affine-matrix names:
 * scaleX/shearY is the first control point, shearX/scaleY the second and translateX/translateY the
 * end point. The OpenPathOperator base supplies the check that a path is under construction.
 */
package com.bravavex.jpdf.operator;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * Appends a cubic Bezier segment to the current path.
 * The six operands are kept under the names of the
 * affine transform elements they can be built from:
 *
 *       /              \
 *       | a  c  e      |     a = x scale
 *       | b  d  f      |     d = y scale
 *       | 0  0  1      |     b,c = shear 
 *       \              /     e,f = translation
 *
 */
public final class CurveTo extends OpenPathOperator {
    private double scaleX;
    private double scaleY;
    
    private double shearX;
    private double shearY;
    
    private double translateX;
    private double translateY;
    
    public CurveTo() {}
    
    /**
     * Values are cast to float before being stored in the double fields, so a transform built from
     * doubles loses precision here just as in ConcatMatrix.
     */
    public CurveTo(AffineTransform transform) {
        scaleX = (float) transform.getScaleX();
        shearY = (float) transform.getShearY();
        
        shearX = (float) transform.getShearX();
        scaleY = (float) transform.getScaleY();
        
        translateX = (float) transform.getTranslateX();
        translateY = (float) transform.getTranslateY();
    }

    /**
     * Parameter order matches the operand order x1 y1 x2 y2 x3 y3, even though the parameter names
     * are affine-element names.
     */
    public CurveTo(double scaleX, 
                   double shearY, 
                   double shearX, 
                   double scaleY, 
                   double translateX, 
                   double translateY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        
        this.shearX = shearX;
        this.shearY = shearY;
        
        this.translateX = translateX;
        this.translateY = translateY;
    }
    
    public void writeTo(OutputStream out) throws IOException {
        boolean mask = Config.debug;
        
        // Values are written in the same order the constructor takes them, each followed by one
        // space, with the token last.
        Operator.writeString(out, formatDouble(scaleX));
        out.write(' ');
        Operator.writeString(out, formatDouble(shearY));
        out.write(' ');
        
        Operator.writeString(out, formatDouble(shearX));
        out.write(' ');
        Operator.writeString(out, formatDouble(scaleY));
        out.write(' ');
        
        Operator.writeString(out, formatDouble(translateX));
        out.write(' ');
        Operator.writeString(out, formatDouble(translateY));
        out.write(' ');
        
        Operator.writeString(out, getTypeName());
        
        if (mask) {
            Constants.count++;
        }
    }

    public String getTypeName() {
        return "";
    }
    
    public void onLoad(GraphicsState renderer) {
        // renderer.path must be non-null and already have a current point; GeneralPath.curveTo
        // throws IllegalPathStateException when no moveTo has been made.
        GeneralPath path = renderer.path;
        
        path.curveTo((float) scaleX, 
                     (float) shearY, 
                     (float) shearX, 
                     (float) scaleY, 
                     (float) translateX, 
                     (float) translateY);
    }
    
    /**
     * The last operand is popped first: for "10 20 30 40 50 60", translateY is 60 and scaleX is
     * 10, so onLoad draws control points (10,20) and (30,40) ending at (50,60).
     */
    public void applyState(MarkerStack stack) throws JpdfException {
        translateY = getNumberArg(stack);
        translateX = getNumberArg(stack);
        
        scaleY = getNumberArg(stack);
        shearX = getNumberArg(stack);
        
        shearY = getNumberArg(stack);
        scaleX = getNumberArg(stack);
    }
}
