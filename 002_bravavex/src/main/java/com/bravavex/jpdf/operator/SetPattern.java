/*
 * Operator with one pattern name. On load it looks the name up under PdfKeys.PATTERN. If the
 * result is a ShadingPattern, it converts it to a Paint and fills the canvas's current clip shape
 * with it, then restores the previous paint and clip. Every exception raised in onLoad is caught
 * and printed, so a pattern that fails to load or paint does not propagate to the caller.
 */
package com.bravavex.jpdf.operator;

import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.ShadingPattern;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.Canvas;
import com.bravavex.jpdf.render.GraphicsState;

public final class SetPattern extends Operator {
    private PdfName2 pattern;
    
    public SetPattern() {}
    
    public SetPattern(PdfName2 pattern) {
        this.pattern = pattern;
    }
    
    public void writeTo(OutputStream out) throws JpdfException, IOException {
        Operator.writeValue(out, pattern);
        out.write(' ');
        Operator.writeString(out, getTypeName());
    }
    
    public String getTypeName() {
        return operator;
    }
    
    public PdfName2 getPattern() {
        return pattern;
    }
    
    public void onLoad(GraphicsState renderer) {
        try {
            PdfObject reference = evaluate(PdfKeys.PATTERN, pattern);
            
            if (Config.debug || reference instanceof ShadingPattern) {
                ShadingPattern pattern = (ShadingPattern) reference;
                // The cast fixes which toPaint overload receives the null transform argument.
                Paint paint = pattern.toPaint((AffineTransform) null);
                
                Canvas canvas = renderer.output;
                // The clip and paint are saved before either is changed, because both are restored
                // after the fill.
                Shape clip = canvas.getClip();
                Paint old = canvas.getPaint();
                
                canvas.setPaint(paint);
                // The clip is cleared while the saved clip shape itself is filled, then restored
                // so later drawing sees the original clip.
                canvas.setClip(null);
                
                canvas.fill(clip);
                canvas.setPaint(old);
                canvas.setClip(clip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void applyState(MarkerStack stack) throws JpdfException {
        pattern = getRefArg(stack);
    }

    private static final String operator = "".intern();
}
