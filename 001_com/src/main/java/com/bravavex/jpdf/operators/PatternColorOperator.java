/*
 * Sets the fill paint from either color components or a named pattern: readOperands drains the
 * MarkerStack into operands, and finish stores createPaint's result for the fill color space,
 * while ExtendedPatternColorOperator reuses createPaint for stroking. createPaint either converts
 * numbers through the color space or resolves a pattern into a shading paint, a default paint, or
 * a TexturePaint built by rendering the pattern's content into an image tile.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.objects.Annotation;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.PatternColorSpace;
import com.bravavex.jpdf.drawing.FlatPaint;
import com.bravavex.jpdf.drawing.ShadingPaint;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.GraphicsWrapper;
import com.bravavex.jpdf.gui.GuiUtils;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public class PatternColorOperator extends PdfElement {
        
    /**
     * Null until readOperands runs unless the one-argument constructor set it; write and
     * createPaint read it, so one of those must happen first.
     */
    private com.bravavex.io.ObjectList operands;
    
    public PatternColorOperator() {
        super();
    }
    
    public PatternColorOperator(PdfName values) {
        this.operands = new com.bravavex.io.ObjectList(1);
        this.operands.add(values);
    }
    
    public void write(OutputStream out) throws PdfException, IOException {
        
        for (int i = 0; i < this.operands.size(); i++) {
            
            writeObject(out, this.operands.get(i));
            out.write(' ');
        }
        
        writeString(out, this.toPdfString());
    }
    
    @Override
    public String toPdfString() {
        
        return PatternColorOperator.operatorNames[0];
    }
    
    @Override
    public int getOffset() {
        
        return 10;
    }
    
    /**
     * Only the fill paint changes; the fill color space must already be set in the style, since
     * createPaint converts with it or checks it.
     */
    @Override public void finish(GlyphStyle style) throws PdfException, IOException {
        
        style.fillPaint = createPaint(style, style.fillColorSpace);
    }
    
    @Override public void readOperands(MarkerStack stack) {
        
        // The list is reused across reads; clearing it drops operands from an earlier parse.
        if (this.operands == null) {
            this.operands = new com.bravavex.io.ObjectList(6);
        }
        else {
            this.operands.clear();
        }
        
        // The bound is taken once, so the loop pops every entry present at the start; because pops
        // come off the top, operands holds the operands last-first.
        for (int i = stack.size() - 1; i >= 0; i--) {
            
            this.operands.add((PdfObject)stack.pop());
        }
    }
    
    protected final Paint createPaint(GlyphStyle style, ColorSpace2 colorSpace) throws PdfException, IOException {
        
        // A name as the last operand selects a pattern; otherwise the operands
        // are the color components.
        if (PdfName.isName(this.operands.get(0))) {
    
            PdfObject object = colorSpace;
    
            // Only a pattern color space can resolve a name; any other space reports an ErrorEvent
            // and falls back to the default paint.
            if (PatternColorSpace.isSupported(object)) {
                
                // The name is looked up through parseFunction under PdfNames.PATTERN and the
                // result is used as a PdfPage2.
                object = this.parseFunction(PdfNames.PATTERN, (PdfName)this.operands.get(0));
            }
            else {
                
                getDocument().getCatalog().report(new ErrorEvent(PatternColorOperator.operatorNames[2], PatternColorOperator.operatorNames[1]));
                
                return PdfNames.DEFAULT_PAINT;
            }
            
            
            PdfPage2 pattern = (PdfPage2)object;
            
            if (pattern != null) {
                
                // getPageNumber picks the pattern kind: 1 resets the paint and breaks out to the
                // tile rendering below, 2 returns from the shading switch, and any other value is
                // logged with its number and gives the default paint.
                switch (pattern.getPageNumber()) {
                        
                    case 1: {
                        style.resetPaint();
                        
                        break;
                    }
                        
                    case 2:
                        
                        // Shading patterns: type 1 gives a flat paint, type 2 a
                        // shading paint, every other type the default paint.
                        Annotation stroke = pattern.getStroke();
                        AffineTransform tilingTransform = pattern.getTransform2();
                        ColorSpace2 shadingColorSpace = pattern.getFontMetrics();
            
                        // Each branch reports an ErrorEvent to the catalog before returning,
                        // including the one that builds a ShadingPaint.
                        switch(stroke.getRotation()) {
                                
                            case 1:
                                getDocument().getCatalog().report(ErrorEvent.FUNCTION_SHADING);
                                return new FlatPaint();
            
                            case 2:
                                getDocument().getCatalog().report(ErrorEvent.AXIAL_SHADING);
                                // The shading paint takes four values from stroke together with
                                // the pattern's transform and color space.
                                return new ShadingPaint(
                                        stroke.getDecoration(), 
                                        stroke.getPattern(), 
                                        stroke.getRects(), 
                                        stroke.getDashes(), 
                                        tilingTransform,
                                        shadingColorSpace
                                );
                                
                            case 3:
                                getDocument().getCatalog().report(ErrorEvent.RADIAL_SHADING);
                                return PdfNames.DEFAULT_PAINT;
                                
                            default:
                                getDocument().getCatalog().report(ErrorEvent.UNSUPPORTED_SHADING);
                                return PdfNames.DEFAULT_PAINT;
                        }

                    default:
                        DebugLog.error("", PatternColorOperator.operatorNames[3] + pattern.getPageNumber());
                    
                        return PdfNames.DEFAULT_PAINT;
                }
            }
            else {
                
                return PdfNames.DEFAULT_PAINT;
            }
            
            AffineTransform transform = pattern.getTransform2();
            
            // Update the transform for the new coordinates system
            style.setTransform(transform);

            // The size of one tile
            Rectangle2D base = new Rectangle2D.Float(0, 0, 
                    pattern.getLineWidth(), pattern.getOpacity());
            
            // The height can be negative, so its absolute value sizes the image: a tile of width
            // 10.2 and height -5 gives an 11 x 5 image after ceil.
            double height = Math.abs(base.getHeight());
            // These transformed bounds anchor and size each repeat of the tile in the TexturePaint
            // returned below.
            Rectangle2D bounds = style.getTransform().createTransformedShape(base).getBounds2D();

            // Get an image that can hold the tile results.
            BufferedImage image = GuiUtils.createScreenImage( 
                    (int)Math.ceil(base.getWidth()), 
                    (int)Math.ceil(height)
            );

            // Get the graphics
            Graphics2D gr2d = image.createGraphics();
            
            // Flip this to match up with native transform
            if (transform.getScaleY() < 0) {
                // Translating by the height before flipping keeps the flipped tile inside the
                // image instead of above it.
                gr2d.translate(0, height);
                gr2d.scale(1, -1);
            }
            
            // update the wrapper to the new graphics2d object
            style.painter = new GraphicsWrapper(gr2d, null);
            
            // Reset the graphics transform to correspond with the image.
            style.transform = new AffineTransform();

            ContentParser parser = null;
        
            // Now attempt to render the pattern;
            try {
                // The pattern's content stream is parsed one operator at a time, and each is
                // processed against the redirected style until nextObject returns null.
                parser = pattern.getResources();
            
                PdfElement op;
            
                while ((op = parser.nextObject()) != null) {
                    
                    op.process(style);
                }
            }
            finally {
                // The finally block closes the parser, frees the tile graphics and calls
                // restoreState even when an operator throws.
                parser.close();
            
                gr2d.dispose();
            
                style.restoreState();
            }
                
            // Create the new paint using the bounds to repeat the tile.
            return new TexturePaint(
                    image,
                    bounds
            );
        }
        else {
            // Each component comes from one numeric operand, so there must be at least as many
            // PdfNumber operands as the color space has components.
            float[] components = new float[colorSpace.getNumComponents()];
            
            // Operands are stored last-first, so writing index length - i - 1 restores source
            // order: operands 0.1 0.2 0.3 are held as 0.3, 0.2, 0.1 and become components {0.1,
            // 0.2, 0.3}.
            for (int i = 0; i < components.length; i++) {
            
                // Reverse the ordering to correspond with the color space.
                components[components.length - i - 1] = 
                    ((PdfNumber)this.operands.get(i)).floatValue();
            }
            
            return colorSpace.toRgb(components);
        }
    }
    
    // Strings are stored XOR-encoded.
    private static String decode(String text) {
        
        char[] chars = text.toCharArray();
        
        for (int i = 0; i < chars.length; i++) {
            
            int key;
            
            // The key follows the index modulo five, and the first two positions of each cycle
            // share a key.
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 76;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ key);
        }
        
        return new String(chars).intern();
    }
    
    /**
     * Built once at class load; index 0 is the operator text, 1 and 2 are the ErrorEvent arguments
     * for an unsupported color space, and 3 prefixes the log message for an unknown pattern kind.
     */
    private static final String[] operatorNames = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };
    
}
