package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * Part 002 name of {@link AnnotationBorder}, the border style dictionary (/BS) of an annotation,
 * with the member names part 002 uses.
 */
public class BorderStyle extends AnnotationBorder {

    public BorderStyle() {
    }

    public BorderStyle(final AnnotationBorder other) {
        super(other);
    }

    public PdfObject copy() {
        // Copies keep the BorderStyle class.
        return new BorderStyle(this);
    }

    public static boolean isBorderStyle(final PdfObject object) {
        // Same test as isBorderAnnotation.
        return isBorderAnnotation(object);
    }

    /** The bounds less the border width; see {@link #getInnerBounds(Rectangle2D)}. */
    public Rectangle2D inset(final Rectangle2D bounds) throws PdfException, IOException {
        return getInnerBounds(bounds);
    }

    /**
     * Same as inset(Rectangle2D); inset, applyTo and toShape all return getInnerBounds(bounds).
     */
    public Rectangle2D applyTo(final Rectangle2D bounds) throws PdfException, IOException {
        return getInnerBounds(bounds);
    }

    /** Same as {@link #inset(Rectangle2D)}. */
    public Rectangle2D toShape(final Rectangle2D bounds) throws PdfException, IOException {
        return getInnerBounds(bounds);
    }
}
