/*
 * Builds a java.awt Paint for a two-point shading pattern. The constructor reads the pattern's
 * coordinates, extend flags, domain, colour function and background once. createContext then gives
 * the stored points, colours and flags to a new TwoPointPaintContext, so each context reuses the
 * same precomputed values.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.ShadingPattern;
import com.bravavex.jpdf.colorspace.ColorMapping;
import com.bravavex.jpdf.function.postscript.PdfFunction;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.io.IOException;

public final class GradientPaint2 implements Paint {
    private Point2D.Float startPoint, endPoint;

    private Color colorStart, colorMid, colorEnd;

    private boolean cyclic, repeat;
    
    public GradientPaint2(ShadingPattern shadingPattern, ColorMapping colorConverter) throws JpdfException, IOException {
        final int g = PdfGraphics.guard;
        PdfArray ext = shadingPattern.getBackground();
        // Background and Extend are read only when PdfGraphics.guard is zero. Otherwise ext keeps
        // the Background array for the flags below.
        if(g == 0) {
            // colorEnd comes from the Background array when one is present and stays null
            // otherwise.
            if(ext != null)
                colorEnd = colorConverter.toColor(ext.toFloatArray());
            ext = shadingPattern.getExtend();
        }
        // The first entry sets cyclic and the second sets repeat. Both entries must be PdfBoolean
        // or the cast fails.
        cyclic = ((PdfBoolean) ext.get(0)).getValue();
        repeat = ((PdfBoolean) ext.get(1)).getValue();
        // Coords is read as x0, y0, x1, y1 for the start and end points, so it needs at least four
        // numbers.
        float[] coords = shadingPattern.getCoords().toFloatArray();
        startPoint = new Point2D.Float(coords[0], coords[1]);
        endPoint = new Point2D.Float(coords[2], coords[3]);
        float[] floats = new float[1];
        PdfArray domain = shadingPattern.getDomain();
        // The function is evaluated at each end of Domain. For Domain [0 1], colorStart is f(0)
        // and colorMid is f(1), each converted through colorConverter.
        floats[0] = ((PdfNumber) domain.get(0)).floatValue();
        PdfFunction body = shadingPattern.getResources();
        colorStart = colorConverter.toColor(body.evaluate(floats));
        floats[0] = ((PdfNumber) domain.get(1)).floatValue();
        colorMid = colorConverter.toColor(body.evaluate(floats));
        // When Constants.counter is nonzero, the shared guard is set to one more than the value
        // read on entry.
        if(Constants.counter != 0) PdfGraphics.guard = g + 1;
    }
    
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
            Rectangle2D userBounds, AffineTransform xform,
            RenderingHints hints) {
        return new TwoPointPaintContext(cm, startPoint, endPoint, xform,
                colorStart, colorMid, colorEnd, cyclic, repeat);
    }

    public int getTransparency() {
        // Always reported as translucent, whatever alpha the colours have.
        return Transparency.TRANSLUCENT;
    }
}
