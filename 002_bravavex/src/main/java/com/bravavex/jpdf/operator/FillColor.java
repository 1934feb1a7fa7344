/*
 * Subclass of StrokeColor that reuses its three components, its constructors' setup, writeTo and
 * applyState, and overrides the token, the object number and onLoad. Its onLoad maps the
 * components through the color space returned by getMapping. It then stores the mapping and the
 * resulting Color in the renderer's strokePattern and strokeColor fields.
 */
package com.bravavex.jpdf.operator;

import java.awt.Color;
import java.io.IOException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.colorspace.ColorMapping;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.render.GraphicsState;

public final class FillColor extends StrokeColor {
    public FillColor() {}
    
    /**
     * The super constructor scales the Color's red, green and blue values into the components
     * array.
     */
    public FillColor(Color color) {
        super(color);
    }
    
    public String getTypeName() {
        return operator;
    }
    
    public int getObjectNumber() {
        return 18;
    }
    
    public void onLoad(GraphicsState renderer) throws JpdfException, IOException {
        ColorSpaceFactory factory = ColorSpaceFactory.getInstance();
        PdfDocument colorSpaceObject = resolve();
        // getMapping receives the object from resolve() together with PdfKeys.DEVICE_RGB; the same
        // call appears in StrokeColor.
        ColorMapping colorSpace = factory.getMapping(colorSpaceObject, PdfKeys.DEVICE_RGB);
        
        renderer.strokePattern = colorSpace;
        renderer.strokeColor = colorSpace.toColor(components);
    }
    private static final String operator = "".intern();
}
