/*
 * Keeps a rectangle as four numbers in the array and derives every edge from them with min and
 * max, so the corners may come in either order. The width, height, Java2D rectangle and shape all
 * come from those normalized edges, and missing or non-number entries count as 0.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A PDF rectangle: an array of four numbers, two opposite corners
 * <code>[x1 y1 x2 y2]</code>, usually lower left and upper right.
 */
public class PdfRectangle extends PdfArray {

    public PdfRectangle(double x1, double y1, double x2, double y2) {
        this(new PdfNumber(x1), new PdfNumber(y1), new PdfNumber(x2), new PdfNumber(y2));
    }

    public PdfRectangle(PdfNumber x1, PdfNumber y1, PdfNumber x2, PdfNumber y2) {
        super(4);
        addNumber(x1);
        addNumber(y1);
        addNumber(x2);
        addNumber(y2);
    }

    public PdfRectangle(Rectangle2D rect) {
        this(rect.getMinX(), rect.getMinY(), rect.getMaxX(), rect.getMaxY());
    }

    /**
     * Each number is stored directly in the item list and given this array as its container.
     */
    private void addNumber(PdfNumber number) {
        items.add(number);
        number.setContainer(this);
    }

    /** Number at the given index, 0 if the entry is no number. */
    private float value(int index) {
        // An index past the end, as in an array shorter than four, reads as 0 rather than failing.
        PdfObject item = index < items.size() ? items.get(index) : null;
        return item instanceof PdfNumber ? ((PdfNumber) item).floatValue() : 0f;
    }

    public float getLeft() {
        // For [10 20 0 5], left is min(10, 0) = 0, right is 10, bottom is min(20, 5) = 5 and top
        // is 20, so the width is 10 and the height is 15.
        return Math.min(value(0), value(2));
    }

    public float getRight() {
        return Math.max(value(0), value(2));
    }

    public float getBottom() {
        return Math.min(value(1), value(3));
    }

    public float getTop() {
        return Math.max(value(1), value(3));
    }

    public float getLowerY() {
        return getBottom();
    }

    public float getUpperY() {
        return getTop();
    }

    public float getX() {
        return getLeft();
    }

    public float getY() {
        return getBottom();
    }

    public float getWidth() {
        return getRight() - getLeft();
    }

    public float getHeight() {
        return getTop() - getBottom();
    }

    public Rectangle2D toRectangle2D() {
        // Rectangle2D.Float takes x, y, width and height, so the normalized lower-left corner is
        // passed along with the size.
        return new Rectangle2D.Float(getLeft(), getBottom(), getWidth(), getHeight());
    }

    public Rectangle2D toRectangle() {
        return toRectangle2D();
    }

    public Shape toShape() {
        return toRectangle2D();
    }

    public Shape getShape() {
        return toRectangle2D();
    }

    /** Name a parser uses for {@link #setDocument(PdfDocument2)}. */
    public void a(PdfDocument2 document) throws PdfException, IOException {
        setDocument(document);
    }

    public PdfObject copy() {
        // The copy is rebuilt from the read values, so any non-number entry becomes 0 and the
        // numbers pass through float.
        return new PdfRectangle(value(0), value(1), value(2), value(3));
    }
}
