/*
 * Wraps a Graphics2D that page content is drawn into, passing draw, fill, clip, paint, stroke and
 * composite calls through to it and skipping null shapes and areas. The transform that the
 * graphics holds at construction is kept as a base. Because of this, concatenateTransform always
 * builds on that base and not on a transform set by an earlier call. When drawing is finished,
 * repaint queues a repaint of the owning component and dispose releases the graphics.
 * PageRenderWorker calls them in that order.
 */
package com.bravavex.jpdf.render;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class GraphicsWrapper {

    private static final boolean verbose = false;

    private Graphics2D graphics;
    /**
     * Captured once in the constructor and never changed, so it is the fixed starting point for
     * every concatenateTransform call.
     */
    private AffineTransform baseTransform;
    /**
     * Package-private so RepaintTask can reach the component. It may be null, and repaint then
     * does nothing.
     */
    JComponent component;

    public GraphicsWrapper(Graphics2D graphics, JComponent component) {
        this.baseTransform = graphics.getTransform();
        this.graphics = graphics;
        this.component = component;
    }

    public void draw(Shape shape)
    {
        if (shape != null) graphics.draw(shape);
    }

    public void fill(Shape shape)
    {
        if (shape != null) graphics.fill(shape);
    }

    public void setPaint(Paint paint)
    {
        graphics.setPaint(paint);
    }

    public void setStroke(Stroke stroke)
    {
        graphics.setStroke(stroke);
    }

    public Stroke getStroke()
    {
        return graphics.getStroke();
    }

    public void setClip(Shape shape)
    {
        graphics.setClip(shape);
    }

    public Shape getClip()
    {
        return graphics.getClip();
    }

    public void clip(Area area)
    {
        if (area != null) graphics.clip(area);
    }

    // Short names the path operators use: a paint selects, a shape strokes, an area clips,
    // an image draws, a stroke sets the line style.

    public void add(Paint paint)
    {
        setPaint(paint);
    }

    public void add(Shape shape)
    {
        draw(shape);
    }

    public void add(Area area)
    {
        clip(area);
    }

    public void add(Image image)
    {
        drawImage(image);
    }

    public void add(Stroke stroke)
    {
        setStroke(stroke);
    }

    public void draw(Image image)
    {
        drawImage(image);
    }

    public void drawImage(Image image)
    {
        // The image is scaled into a 1 by 1 unit square at the origin, so the current transform
        // must already map that square onto the image's place on the page. The null observer means
        // no callbacks arrive for images that are still loading.
        graphics.drawImage(image,0,0,1,1,null);
    }

    public void concatenateTransform(AffineTransform transform)
    {
        // Copying the base first keeps calls from piling up. For example, passing a scale of 2
        // twice leaves the graphics at base times 2, not base times 4.
        AffineTransform graphicsTransform=new AffineTransform(baseTransform);
        graphicsTransform.concatenate(transform);
        graphics.setTransform(graphicsTransform);
    }

    public void repaint()
    {
        // The repaint is deferred to the Swing event dispatch thread, because rendering runs on a
        // worker thread.
        if (component!=null) SwingUtilities.invokeLater(component::repaint);
    }

    public void dispose()
    {
        // The wrapper must not be drawn through after this call.
        graphics.dispose();
    }

    public FontRenderContext getFontRenderContext()
    {
        return graphics.getFontRenderContext();
    }

    public String toString()
    {
        StringBuffer buf=new StringBuffer();
        // Reports the current clip bounds and transform, each preceded by a label from strings.
        buf.append(strings[0]).append(graphics.getClipBounds()).append(strings[1]).append(graphics.getTransform());
        return buf.toString();
    }

    public AffineTransform getTransform()
    {
        return graphics.getTransform();
    }

    public void setComposite(Composite composite)
    {
        // A null composite falls back to source-over alpha blending. When GlyphStyle.flag is zero
        // the method returns here, so null is never passed to setComposite.
        if (composite==null) {
            graphics.setComposite(AlphaComposite.SrcOver);
            if (GlyphStyle.flag==0)
                return;
        }
        
        graphics.setComposite(composite);
    }

    private final static String strings[];

    /**
     * Fills the two-entry labels array once, at class load. Only toString reads it.
     */
    static
    {
        String s[]=new String[2];
        char ac[] = "".toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            char c = ac[i];
            switch(i % 5)
            {
            case 0: // '\0'
                c ^= 22;
                break;

            case 1: // '\001'
                c ^= 11;
                break;

            case 2: // '\002'
                c ^= 117;
                break;

            case 3: // '\003'
                c ^= 92;
                break;

            default:
                c ^= 102;
                break;
            }
            ac[i] = c;
        }

        s[0] = (new String(ac)).intern();
        ac = "".toCharArray();
        for(int j = 0; j < ac.length; j++)
        {
            char c1 = ac[j];
            switch(j % 5)
            {
            case 0: // '\0'
                c1 ^= 22;
                break;

            case 1: // '\001'
                c1 ^= 11;
                break;

            case 2: // '\002'
                c1 ^= 117;
                break;

            case 3: // '\003'
                c1 ^= 92;
                break;

            default:
                c1 ^= 102;
                break;
            }
            ac[j] = c1;
        }

        s[1] = (new String(ac)).intern();
        strings = s;
    }
}
