/*
 * Fills the pixels of an axial gradient for Java2D painting. Each device pixel centre is mapped
 * back into user space through the inverse transform and projected onto the start-to-end segment,
 * giving a position t. Positions from 0 to 1 blend the two colours, and positions outside that
 * range take the edge colour or the background. Rasters use a packed ARGB model, with pixel
 * samples in the order red, green, blue, alpha.
 */
package com.bravavex.jpdf.graphics;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paint context of an axial (two point) gradient: the colour goes linearly from the start colour
 * at the start point to the end colour at the end point. Before the start and after the end the
 * gradient is extended with its edge colour when the matching flag is set; otherwise the
 * background colour is used there (transparent when there is none).
 */
final class TwoPointPaintContext implements PaintContext {

    private final ColorModel colorModel = new DirectColorModel(32, 0xFF0000, 0xFF00, 0xFF, 0xFF000000);
    private final Color start, end, background;
    private final boolean extendStart, extendEnd;
    private final double x0, y0, dx, dy, lengthSq;
    /**
     * Maps device pixels back to user space. It is the identity when xform is null or cannot be
     * inverted.
     */
    private AffineTransform inverse;

    TwoPointPaintContext(ColorModel cm, Point2D startPoint, Point2D endPoint, AffineTransform xform,
                         Color start, Color end, Color background, boolean extendStart, boolean extendEnd) {
        this.start = start;
        this.end = end;
        this.background = background;
        this.extendStart = extendStart;
        this.extendEnd = extendEnd;
        x0 = startPoint.getX();
        y0 = startPoint.getY();
        dx = endPoint.getX() - x0;
        dy = endPoint.getY() - y0;
        // A zero length, where the start equals the end, makes t 0 everywhere, so the whole area
        // takes the start colour.
        lengthSq = dx * dx + dy * dy;
        try {
            inverse = xform == null ? new AffineTransform() : xform.createInverse();
        } catch (NoninvertibleTransformException e) {
            inverse = new AffineTransform();
        }
    }

    public ColorModel getColorModel() {
        return colorModel;
    }

    public Raster getRaster(int x, int y, int w, int h) {
        WritableRaster raster = colorModel.createCompatibleWritableRaster(w, h);
        int[] pixel = new int[4];
        Point2D.Double p = new Point2D.Double();
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // Pixels are sampled at their centres (+0.5). With start (0,0), end (100,0) and an
                // identity transform, device pixel (24,0) maps to 24.5, so t = 0.245. Red going
                // from 255 to 0 then gives round(192.525) = 193.
                p.setLocation(x + i + 0.5, y + j + 0.5);
                inverse.transform(p, p);
                double t = lengthSq == 0 ? 0 : ((p.x - x0) * dx + (p.y - y0) * dy) / lengthSq;
                boolean outside = t < 0 || t > 1;
                Color c = null;
                if (t < 0) {
                    c = extendStart ? start : background;
                } else if (t > 1) {
                    c = extendEnd ? end : background;
                }
                if (!outside) {
                    pixel[0] = mix(start.getRed(), end.getRed(), t);
                    pixel[1] = mix(start.getGreen(), end.getGreen(), t);
                    pixel[2] = mix(start.getBlue(), end.getBlue(), t);
                    pixel[3] = mix(start.getAlpha(), end.getAlpha(), t);
                } else if (c != null) {
                    pixel[0] = c.getRed();
                    pixel[1] = c.getGreen();
                    pixel[2] = c.getBlue();
                    pixel[3] = c.getAlpha();
                } else {
                    pixel[0] = pixel[1] = pixel[2] = pixel[3] = 0;
                }
                raster.setPixel(i, j, pixel);
            }
        }
        return raster;
    }

    /**
     * Rounds the blend. Because t lies in [0, 1], the result stays between a and b.
     */
    private static int mix(int a, int b, double t) {
        return (int) Math.round(a + (b - a) * t);
    }

    /**
     * There are no resources to free.
     */
    public void dispose() {
    }
}
