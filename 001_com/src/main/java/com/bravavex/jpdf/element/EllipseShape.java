/*
 * Ellipse shape defined by the inherited origin (originX, originY) plus a width and a height.
 * getOutline2 builds the unstroked ellipse from these fields, and updateShape strokes that ellipse
 * with the current stroke to make the painted shape. Construction, setOrigin and resizeShape each
 * end with updateShape, so the painted shape tracks the fields.
 */
package com.bravavex.jpdf.element;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * 椭圆形图形
 */
public final class EllipseShape extends TextShape {

    /**
     * The width. (宽度。)
     */
    private double width;

    /**
     * The height. (高度。)
     */
    private double height;

    /**
     * The colors are set before rebuildStroke, and rebuildStroke runs before updateShape, because
     * updateShape reads the stroke.
     */
    public EllipseShape() {
        super();
        setOutlineColor(Color.black);
        setFillColor(Color.yellow.darker());
        rebuildStroke();
        updateShape();
    }

    /**
     * Only the size is copied here; the superclass constructors copy the remaining state.
     */
    public EllipseShape(final EllipseShape prototype) {
        super(prototype);
        this.height = prototype.height;
        this.width = prototype.width;
    }

    @Override
    public boolean intersects2(final Rectangle rectangle) {
        boolean result = super.intersects2(rectangle);

        // Without bypassGuards, a miss from the superclass falls back to the unstroked ellipse, so
        // a click inside the interior also counts as a hit.
        if (!bypassGuards) {
            if (!result)
                result = getOutline2().intersects(rectangle);
            else
                result = true;
        }

        return result;
    }

    @Override
    public void setOrigin(final Point origin) {
        super.setOrigin(origin);
        // A newly placed ellipse starts as a 1x1 box at the origin.
        this.width = 1.0D;
        this.height = 1.0D;
        rebuildStroke();
        updateShape();
    }

    /**
     * Resize shape
     */
    @Override
    public int resizeShape(final int handle, final double dx, final double dy) {
        // The ellipse's bounds go into a rectangle that resizeBounds adjusts for the dragged
        // handle; the adjusted values are then written back into origin and size.
        final Rectangle2D.Double ellipseBound = new Rectangle2D.Double(this.originX,
                this.originY, this.width, this.height);
        final int handle2 = super.resizeBounds(ellipseBound, handle, dx, dy);
        this.originX = ellipseBound.getX();
        this.originY = ellipseBound.getY();
        this.width = ellipseBound.getWidth();
        this.height = ellipseBound.getHeight();
        updateShape();
        return handle2;
    }

    public Shape getOutline2() {
        return new Ellipse2D.Double(this.originX, this.originY, this.width,
                this.height);
    }

    protected void updateShape() {
        setShape(getStroke().createStrokedShape(getOutline2()));
    }

    public Selectable copy() {
        return new EllipseShape(this);
    }
}
