/*
 * Base for shapes drawn as an optional fill plus a stroked outline. It holds the colors, stroke
 * width and dash style, and rebuildStroke turns these into a BasicStroke. updateShape is left to
 * subclasses, which convert their geometry into the stroked shape. The width, outline-color and
 * dash-style setters each call rebuildStroke and then updateShape, in that order, so the shape is
 * rebuilt with the new stroke. Fill color and outline2 changes notify the parent.
 */
package com.bravavex.jpdf.element;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * 描边图形
 */
public abstract class StrokedShape extends BaseSelectable {

    /**
     * No dash.(不破折号。)
     */
    private static final float[] noDash = null;

    /**
     * Dash short.(短划线。)
     */
    private static final float[] dashShort = { 10, 10, 10, 10 };

    /**
     * Dash long.(破折号很长。)
     */
    private static final float[] dashLong = { 30, 10, 10, 10 };

    /**
     * Dash tiny.(破折号小。)
     */
    private static final float[] dashTiny = { 5, 5, 5, 5 };

    /**
     * Dash medium.(破折号中等。)
     */
    private static final float[] dashMedium = { 20, 10, 20, 10 };

    /**
     * The fill color.
     */
    private Color fillColor;

    /**
     * The outline color.
     */
    protected Color outlineColor;

    /**
     * The outline width.
     */
    private int strokeWidth = 1;

    /**
     * The dash style.
     */
    private int dashStyle = 0;

    /**
     * The stroke stroke.
     */
    private Stroke stroke;

    /**
     * The geometric shape before stroking.
     */
    private Shape outline2;

    /**
     * The copy shares the prototype's stroke and outline2 objects by reference.
     */
    StrokedShape(final StrokedShape prototype) {
        super(prototype);
        this.fillColor = prototype.getFillColor();
        this.outlineColor = prototype.outlineColor;
        this.strokeWidth = prototype.strokeWidth;
        this.dashStyle = prototype.dashStyle;
        this.stroke = prototype.stroke;
        this.outline2 = prototype.outline2;
    }

    /**
     * Sets fill color.(填充颜色。)
     * 
     * @param color
     *          the color(这种颜色)
     */
    public void setFillColor(final Color color) {
        this.fillColor = color;
        // Changing the fill only notifies the parent; the shape is not rebuilt, because the fill
        // affects painting only.
        notifyParent();
    }

    /**
     * Gets fill color.
     *
     * @return the fill color (填充颜色)
     */
    public Color getFillColor() {
        return this.fillColor;
    }

    /**
     * Creates a new <code>StrokedShape</code> instance.
     */
    public StrokedShape() {
        super();
    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public void setStrokeWidth(final int strokeWidth) {
        // Zero or negative widths are stored as given; rebuildStroke uses at least 1.
        this.strokeWidth = strokeWidth;
        rebuildStroke();
        updateShape();
    }

    public void setOutlineColor(final Color color) {
        this.outlineColor = color;
        rebuildStroke();
        updateShape();
    }

    public Color getOutlineColor() {
        return this.outlineColor;
    }

    /**
     * The fill is painted first, then the outline on top; the outline is drawn by filling the
     * stroked shape. A null color skips its step.
     */
    @Override
    protected void paintSelf(final Graphics2D g2d) {
        Color color = getFillColor();

        if (!bypassGuards) {
            if (color != null) {
                g2d.setPaint(getFillColor());
                g2d.fill(getOutline2());
            }
            color = getOutlineColor();
        }
        if (color != null) {
            g2d.setPaint(getOutlineColor());
            g2d.fill(getShape());
        }
    }

    protected abstract void updateShape();

    protected void rebuildStroke() {
        // For example, a stroke width of 0 yields a 1-unit stroke.
        final float width = Math.max(1, getStrokeWidth());
        float[] dashstyle = null;

        // Dash styles 1 to 4 select a pattern; any other value, including 0, gives a solid line.
        switch (this.dashStyle) {
        case 1:
            dashstyle = dashShort;
            break;
        case 2:
            dashstyle = dashLong;
            break;
        case 3:
            dashstyle = dashTiny;
            break;
        case 4:
            dashstyle = dashMedium;
            break;
        default:
            dashstyle = noDash;
            break;
        }

        // Butt caps, mitre joins with limit 10, and dash phase 0.
        this.stroke = new BasicStroke(width, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10f, dashstyle, 0f);
    }

    public Stroke getStroke() {
        return this.stroke;
    }

    /**
     * Unlike the other setters, this one does not rebuild the shape; the painted shape keeps the
     * old stroke until updateShape runs.
     */
    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    public void setOutline2(Shape outline2) {
        this.outline2 = outline2;
        notifyParent();
    }

    public Shape getOutline2() {
        return this.outline2;
    }

    public int getDashStyle() {
        return this.dashStyle;
    }

    /**
     * Unknown style values are kept, but they produce a solid stroke.
     */
    public void setDashStyle(int dashstyle) {
        this.dashStyle = dashstyle;
        rebuildStroke();
        updateShape();
    }
}
