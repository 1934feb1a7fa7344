package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.graphic.AbstractImage;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfOutlineEntry;
import com.bravavex.jpdf.objects.PrintablePage;
import com.bravavex.jpdf.image.mask.ImageMaskObject;
import com.bravavex.jpdf.image.mask.ImageXObject;
import com.bravavex.jpdf.image.mask.PdfCanvas;
import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.OperatorException;
import com.bravavex.jpdf.render.StreamRenderer;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Paints a named resource: an image, a form drawn through a stream
 * renderer, or a dictionary entry applied to the glyph style.
 *
 */
public final class XObjectOperator extends PdfElement {

    /** Name of the resource to paint. */
    private PdfName resource;

    /** Error event texts and the content stream operator. */
    private static final String[] operatorNames = {
        "".intern(),
        "".intern(),
        "".intern()
    };
    
    /**
     * Creates a new instance of XObjectOperator.
     */
    public XObjectOperator() {
        //do nothing
    }

    /**
     * @param resource the name of the resource.
     */
    public XObjectOperator(PdfName resource) {
        this.resource = resource;
    }

    /**
     * Writes the PDF version of this object
     * to the stream provided.
     *
     * @exception PdfException if the object form
     * cannot be read.
     * @exception IOException if an I/O error occurs
     */
    public void write(OutputStream out)
        throws PdfException, IOException {
        writeObject(out, resource);
        out.write(' ');
        writeString(out, toPdfString());
    }

    /**
     * Returns the form object the resource names
     * (otherwise null).
     * @exception IOException if an I/O error occurs
     * @exception PdfException if an item cannot be parsed
     */
    public PrintablePage getStream() throws PdfException, IOException {
        PdfObject stream = lookup(PdfNames.XOBJECT, resource);
        if (stream == null ||
            !PrintablePage.isPrintType(stream)) {
            return null;
        } // end if
        PrintablePage page = (PrintablePage) stream;
        page.setRenderer(document);
        return page;
    }

    /**
     * Returns a renderable image object if the object
     * represents one (otherwise <code>null</code>).
     * 
     * @exception IOException if an I/O error occurs
     * @exception PdfException if an item cannot be parsed
     */
    public AbstractImage toImage(GlyphStyle gstyle) throws IOException, PdfException {
        PdfObject obj = lookup(PdfNames.XOBJECT, resource);
        if (obj == null ||
            (!PdfCanvas.isCompatible(obj) &&
             !ImageMaskObject.isCompatible(obj))) {
            return null;
        } // end if
        ImageXObject image = (ImageXObject) obj;
        Paint paint = gstyle.fillPaint;
        if (!(paint instanceof Color)) {
            return image.createImage(Color.black);
        } // end if
        return image.createImage((Color) gstyle.fillPaint);
    }

    /**
     * Returns the content stream operator representation
     * of this object.
     *
     * @return a <code>String</code> value
     */
    public String toPdfString() {
        return operatorNames[2];
    }

    public PdfName getResource(){
        return resource;
    }

    /**
     * Returns a fixed value for this operator.
     * @return an <code>int</code> value
     */
    public int getOffset() {
        return 23;
    }

    /**
     * Looks up the named resource; a form object found
     * is prepared for rendering.
     * @exception IOException if an I/O error occurs
     * @exception PdfException if an item cannot be parsed
     */
    public PdfObject resolveValue() throws IOException, PdfException {
        PdfObject obj = lookup(PdfNames.XOBJECT, resource);
        if (obj == null) {
            return obj;
        } // end if
        if (PrintablePage.isPrintType(obj)) {
            ((PrintablePage) obj).setRenderer(document);
        } // end if
        return obj;
    }

    /**
     * Paints the resource with the glyph style.
     * @exception PdfException if the object form
     * cannot be read.
     * @exception IOException if an I/O error occurs
     * @exception OperatorException if an operator fails
     */
    public void finish(GlyphStyle gstyle)
        throws PdfException, IOException, OperatorException {

        AbstractImage image = this.toImage(gstyle);
        if (image != null) {
            AffineTransform orig = gstyle.getTransform();
            AffineTransform copy = new AffineTransform(orig);
            orig.scale(1.0f, -1.0f);
            orig.translate(0.0f, -1.0f);
            gstyle.setTransform(orig);
            gstyle.painter.draw(image.getImage());
            gstyle.setTransform(copy);
            return;
        }
        PrintablePage page = this.getStream();
        if (page != null) {
            gstyle.save();
            gstyle.concatenate(page.getMatrix());
            Rectangle2D box = page.getMediaBox().toRectangle2D();
            Area area = new Area(box);
            gstyle.painter.clip(area);
            StreamRenderer stream = new StreamRenderer(page, gstyle);
            stream.render();
            gstyle.restore();
            return;
        }
        PdfOutlineEntry entry = this.getDictionary();
        if (entry != null) {
            PdfObject sub = entry.get(PdfNames.title);
            if (!(sub instanceof com.bravavex.jpdf.objects.PdfDictionary)
                    || !((com.bravavex.jpdf.objects.PdfDictionary) sub).hasKey(PdfNames.ENTRY_KEY)) {
                return;
            }
            gstyle.setDictionary(entry);
            return;
        }
        gstyle.resources.reportError(
            new ErrorEvent(operatorNames[0], operatorNames[1]));
    }

    private PdfOutlineEntry getDictionary() throws PdfException, IOException {
        PdfObject entry = lookup(PdfNames.XOBJECT, resource);
        if (entry == null ||
            !PdfOutlineEntry.isType(entry)) {
            return null;
        } // end if
        return (PdfOutlineEntry) entry;
    }
        

    /**
     * Initializes the state of the operator.
     * @exception PdfException if an operand
     * cannot be read.
     */
    public void finish(MarkerStack stack)
        throws PdfException {        
        resource = getNameOperand(stack);
    }
}
