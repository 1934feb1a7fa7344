/*
 * Axis-aligned rectangle defined by the inherited origin plus width and height. As in
 * EllipseShape, getOutline2 derives the unstroked rectangle from the fields and updateShape
 * strokes it into the painted shape. Resizing goes through a bounds rectangle that resizeBounds
 * adjusts and that is then copied back.
 */
package com.bravavex.jpdf.element;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * 矩形图形
 */
public class RectangleShape extends TextShape {

    /**
     * The width. (宽度。)
     */
    double width;

    /**
     * The height.(高度。)
     */
    double height;

    /**
     * The default is a 10x10 rectangle at (10,10); the fields are set first because updateShape
     * reads them.
     */
    public RectangleShape() {
        this.height = 10.0D;
        this.width = 10.0D;
        this.originY = 10;
        this.originX = 10;
        setOutlineColor(Color.black);
        setFillColor(Color.yellow.darker());
        rebuildStroke();
        updateShape();
    }

    /**
     * Origin and size are copied explicitly after the superclass copy.
     */
    public RectangleShape(RectangleShape prototype) {
        super(prototype);
        this.originX = prototype.originX;
        this.originY = prototype.originY;
        this.width = prototype.width;
        this.height = prototype.height;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.bravavex.jpdf.element.BaseSelectable#intersects2(java.awt.Rectangle)
     */
    public boolean intersects2(final Rectangle r) {
        // When the superclass misses, the unstroked rectangle is tested, so a click inside the
        // interior still selects it.
        boolean b1 = false;
        b1 = super.intersects2(r);
        if (!bypassGuards)
            if (!b1) {
                final Shape s = getOutline2();

                if (bypassGuards) {
                    return s.intersects(r);
                }

                if (s == null)
                    return false;

                return s.intersects(r);
            } else {
                return true;
            }

        return b1;
    }

    /**
     * Resize shape.(调整形状大小。)
     *
     * @param handle the handle(手柄)
     * @param dx the dx (dx)
     * @param dy the dy (dy)
     * @return the result of resizeBounds
     */
    public int resizeShape(final int handle, final double dx, final double dy) {
        // After resizeBounds, the adjusted origin and size replace the fields, and the shape is
        // rebuilt.
        final Rectangle2D.Double bound = new Rectangle2D.Double(this.originX,
                this.originY, this.width, this.height);
        final int handle2 = super.resizeBounds(bound, handle, dx, dy);
        this.originX = bound.getX();
        this.originY = bound.getY();
        this.width = bound.getWidth();
        this.height = bound.getHeight();
        updateShape();
        return handle2;
    }

    /**
     * Unlike EllipseShape, setOrigin does not call rebuildStroke here, so the existing stroke is
     * reused.
     */
    public void setOrigin(Point origin) {
        super.setOrigin(origin);
        this.width = 1.0D;
        this.height = 1.0D;
        updateShape();
    }

    public Shape getOutline2() {
        return new Rectangle2D.Double(this.originX, this.originY, this.width,
                this.height);
    }

    protected void updateShape() {
        final Shape s = getOutline2();

        // Normally the painted shape is the stroked outline.
        if (!bypassGuards && (s != null)) {
            setShape(getStroke().createStrokedShape(s));
            return;
        }
        setShape(new Rectangle2D.Double(this.originX, this.originY, this.width,
                this.height));
    }

    /**
     * Copies go through the copy constructor.
     */
    public Selectable copy() {
        return new RectangleShape(this);
    }
}
