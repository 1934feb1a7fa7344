/*
 * Three-component color operator and the base of FillColor. Components come either from an AWT
 * Color scaled to the 0..1 range or from three numbers popped off the stack. writeTo emits them
 * followed by the token. getColor and onLoad both map the components through the color space that
 * getMapping returns for the resolved object and PdfKeys.DEVICE_RGB. onLoad stores that mapping
 * and the resulting Color in the renderer's fillPattern and fillColor.
 */
package com.bravavex.jpdf.operator;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.colorspace.ColorMapping;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public class StrokeColor extends Operator {
    /**
     * Always three entries, in red, green, blue order; protected so FillColor reads the same
     * array.
     */
    protected float components[] = new float[3];
    
    public StrokeColor() {}
    
    /**
     * Each 0..255 channel is divided by 255, so Color(255, 128, 0) gives 1.0, about 0.502 and 0.0;
     * alpha is not kept.
     */
    public StrokeColor(Color color) {
        components[0] = color.getRed() / 255.0f;
        components[1] = color.getGreen() / 255.0f;
        components[2] = color.getBlue() / 255.0f;
    }
    
    public void writeTo(OutputStream out) throws IOException {
        Operator.writeString(out, formatFloat(components[0]));
        out.write(' ');
        Operator.writeString(out, formatFloat(components[1]));
        out.write(' ');
        Operator.writeString(out, formatFloat(components[2]));
        out.write(' ');
        Operator.writeString(out, getTypeName());
    }
    
    /**
     * Computes the same Color that onLoad would, without changing any renderer; the color space is
     * resolved again on each call.
     */
    public Color getColor() throws JpdfException, IOException {
        ColorSpaceFactory factory = ColorSpaceFactory.getInstance();
        PdfDocument colorSpaceObject = resolve();
        ColorMapping colorSpace = factory.getMapping(colorSpaceObject, PdfKeys.DEVICE_RGB);
        
        return colorSpace.toColor(components);
    }
    
    public String getTypeName() {
        return operator;
    }
    
    public int getObjectNumber() {
        return 19;
    }
    
    public void onLoad(GraphicsState renderer) throws JpdfException, IOException {
        ColorSpaceFactory factory = ColorSpaceFactory.getInstance();
        PdfDocument reference = resolve();
        ColorMapping colorSpace = factory.getMapping(reference, PdfKeys.DEVICE_RGB);
        renderer.fillPattern = colorSpace;
        renderer.fillColor = colorSpace.toColor(components);
    }
    
    /**
     * Pops in reverse, so "0.2 0.4 0.6" sets components[2] = 0.6 first and components[0] = 0.2
     * last; values are stored without any range check.
     */
    public void applyState(MarkerStack stack) throws JpdfException {
        components[2] = getNumberArg(stack);
        components[1] = getNumberArg(stack);
        components[0] = getNumberArg(stack);
    }
    private static final String operator = "".intern();
}
