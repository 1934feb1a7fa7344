/*
 * A Shape made of a polygon stored in parallel float coordinate arrays, together with an open
 * GeneralPath and a bounding box that are kept in step with those arrays. Constructors copy points
 * and build the path in computeBounds. addCoordinate appends a point, doubling the arrays when
 * full, and extendBounds extends the path and the box. Hit tests and path iteration use
 * closedPath, a closed copy that closeOutline builds lazily and that is cleared whenever points
 * change. Many methods branch on the static PdfGraphics.guard, and the behaviour described here is
 * for guard zero.
 */
package com.bravavex.jpdf.graphics;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.Serializable;

public class PathShape implements Shape, Cloneable, Serializable {
    /**
     * Only the first pointCount entries are meaningful, and after growth the arrays may be longer
     * than that.
     */
    public float[] xCoords;

    public float[] yCoords;

    public int pointCount;

    /**
     * Open path through the points in order. It is null after reset until a point is added.
     */
    private GeneralPath path;

    // the path closed on demand for hit tests and iteration
    private GeneralPath closedPath;

    /**
     * Bounding box of path. It is null after reset and before the first point.
     */
    protected Rectangle2D bounds;

    private static final String[] messages =  { "".intern(),
            "".intern() ,
            "".intern() };

    /**
     * Starts with capacity four and no path. The first addCoordinate creates both the path and the
     * bounds.
     */
    public PathShape() {
        xCoords = new float[4];
        yCoords = new float[4];
    }

    /**
     * Copies polygon.npoints integer points into float arrays sized exactly to the count. A null
     * polygon throws IndexOutOfBoundsException.
     */
    public PathShape(Polygon polygon) {
        final int g = PdfGraphics.guard;
        if(g == 0) {
            if (polygon == null)
                throw new IndexOutOfBoundsException(messages[0]);

            pointCount = polygon.npoints;
            xCoords = new float[polygon.npoints];
            yCoords = new float[polygon.npoints];
        }
        int i = 0;
        // With guard zero, i runs from 0 to npoints - 1. When guard is nonzero, the first pass
        // runs before the bound is checked.
        for(boolean flag = g == 0; !flag || i < polygon.npoints; i++, flag = true) {
        xCoords[i] = polygon.xpoints[i];
        yCoords[i] = polygon.ypoints[i];
        
        }
        computeBounds();
    }

    /**
     * Copies only the first pointCount entries of each array. A count larger than either array
     * throws IndexOutOfBoundsException before anything is stored.
     */
    public PathShape(float[] xCoords, float[] yCoords, int pointCount) {
        if (pointCount > xCoords.length
                || pointCount > yCoords.length)
            throw new IndexOutOfBoundsException(messages[2]);

        this.pointCount = pointCount;
        this.xCoords = new float[pointCount];
        this.yCoords = new float[pointCount];
        System.arraycopy(xCoords, 0, this.xCoords, 0, pointCount);
        System.arraycopy(yCoords, 0, this.yCoords, 0, pointCount);
        computeBounds();
    }

    /**
     * Integer variant of the array constructor. Each int widens to float exactly for values up to
     * 2^24 in magnitude.
     */
    public PathShape(int[] xints, int[] yints, int npts) {
        final int g = PdfGraphics.guard;
        if(g == 0) {
        if (npts > xints.length || npts > yints.length)
            throw new IndexOutOfBoundsException(messages[2]);
        }
        pointCount = npts;
        xCoords = new float[npts];
        yCoords = new float[npts];
        int i = 0;
        for(boolean flag = g == 0; !flag || i < npts; i++, flag = true) {
            xCoords[i] = xints[i];
            yCoords[i] = yints[i];
        }
        computeBounds();
    }

    /**
     * Stores the corners in the order (minX,minY), (maxX,minY), (maxX,maxY), (minX,maxY). For
     * example, a rectangle at 1,2 of size 3x4 gives (1,2), (4,2), (4,6), (1,6). With a nonzero
     * guard the constructor returns at once and leaves both arrays null.
     */
    public PathShape(Rectangle2D bounds) {
        if (PdfGraphics.guard != 0) return;
            if (bounds == null)
                throw new IndexOutOfBoundsException(messages[1]);
            pointCount = 4;
            xCoords = new float[4];
            yCoords = new float[4];
            xCoords[0] = (float)bounds.getMinX();
            yCoords[0] = (float)bounds.getMinY();
            xCoords[1] = (float)bounds.getMaxX();
            yCoords[1] = (float)bounds.getMinY();
            xCoords[2] = (float)bounds.getMaxX();
            yCoords[2] = (float)bounds.getMaxY();
            xCoords[3] = (float)bounds.getMinX();
            yCoords[3] = (float)bounds.getMaxY();
            computeBounds();
    }

    /**
     * Keeps the arrays so their capacity is reused. The next addCoordinate starts a new path at
     * its own point.
     */
    public void reset() {
        pointCount = 0;
        bounds = null;
        path = null;
        closedPath = null;
    }

    /**
     * Copies point by point through addCoordinate, so the clone builds its own path and bounds,
     * and its arrays grow from capacity four.
     */
    public Object clone() {
        PathShape path = new PathShape();
        int i = 0;
        final int g = PdfGraphics.guard;
        for (boolean flag = g == 0; !flag || i < pointCount; i++, flag = true)
            path.addCoordinate(xCoords[i], yCoords[i]);
        return path;
    }

    /**
     * Rebuilds the open path from point 0 through pointCount - 1 and takes its bounds. It reads
     * xCoords[0], so at least one point must exist. closedPath is cleared because the outline has
     * changed.
     */
    private void computeBounds() {
        final int g = PdfGraphics.guard;
        path = new GeneralPath();
        path.moveTo(xCoords[0], yCoords[0]);
        int i = 1;
        boolean flag = g == 0;
        for(; !flag || i < pointCount; i++, flag = true) {
        path.lineTo(xCoords[i], yCoords[i]);
        }
        bounds = path.getBounds2D();
        closedPath = null;
    }

    // appends a point to the open path and grows the bounding box to include it
    private void extendBounds(float x, float y) {
        int i = PdfGraphics.guard;
        closedPath = null;
        if(i == 0) {
            GeneralPath path1 = this.path;
            // The first point only starts the path and sets a zero-size box at that point, then
            // returns.
            if (path1 == null) {
                path1 = this.path = new GeneralPath(0);
                path1.moveTo(x, y);
                bounds = new Rectangle2D.Float(x, y, 0.0F, 0.0F);
                if(i == 0) return;
            }
        }
            this.path.lineTo(x, y);
            float rightBound = (float) bounds.getMaxX();
            float topBound = (float) bounds.getMaxY();
            float leftBound = (float) bounds.getMinX();
            float bottomBound = (float) bounds.getMinY();
            // Each coordinate is compared with the current edges and widens only the side it lies
            // beyond. For a box spanning x 1..4, adding x=6 keeps left at 1 and moves right to 6.
            int fp = x < leftBound ? -1 : x == leftBound ? 0 : 1;
            if(i == 0) {
            if (fp < 0) leftBound = x;
            else 
            fp = x > rightBound ? 1 : x == rightBound ? 0 : -1;
            }
            if(i == 0) {
                if(fp > 0) rightBound = x;
                fp = y < bottomBound ? -1 : y == bottomBound ? 0 : 1;
            }
            if(i == 0) {
                if(fp < 0) bottomBound = y;
                else
                fp = y > topBound ? 1 : y == topBound ? 0 : -1;
            }
            if(i == 0) {
                if(fp > 0) topBound = y;
            }
            // The box is rebuilt from the edges, with width right - left and height top - bottom.
            bounds = new Rectangle2D.Float(leftBound, bottomBound, rightBound
                    - leftBound, topBound - bottomBound);
    }

    /**
     * Casting truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
     */
    public Polygon toPolygon() {
        final int g = PdfGraphics.guard;
        int[] xInts = new int[pointCount];
        int[] yInts = new int[pointCount];
        int i = 0;
        for(boolean flag = g == 0; !flag || i < pointCount; i++, flag = true) {
            xInts[i] = (int)xCoords[i];
            yInts[i] = (int)yCoords[i];
        }
            
        return new Polygon(xInts, yInts, pointCount);
    }

    public void addPoint(Point2D point) {
        addCoordinate((float)point.getX(), (float)point.getY());
    }

    public void addCoordinate(float x, float y) {
        final int g = PdfGraphics.guard;
        if (g == 0) {
            // When the arrays are full, both are replaced by copies twice as long, for example 4
            // growing to 8.
            if (pointCount == xCoords.length) {
                float[] xCoords = new float[this.pointCount * 2];
                System.arraycopy(this.xCoords, 0, xCoords, 0, this.pointCount);
                this.xCoords = xCoords;
                float[] yCoords = new float[this.pointCount * 2];
                System.arraycopy(this.yCoords, 0, yCoords, 0, this.pointCount);
                this.yCoords = yCoords;
            }
            xCoords[pointCount] = x;
            yCoords[pointCount] = y;
            pointCount++;
        }
        extendBounds(x, y);
    }

    public boolean containsPoint(Point point) {
        return containsXY(point.x, point.y);
    }

    public boolean containsXY(int x, int y) {
        return contains(x, y);
    }

    public Rectangle2D getBounds2D() {
        return bounds;
    }

    /**
     * Returns null before any bounds exist. Otherwise returns the smallest integer Rectangle that
     * encloses the float box.
     */
    public Rectangle getBounds() {
        final int g = PdfGraphics.guard;
        RectangularShape rect = bounds;
        if (g == 0) 
            if (rect == null) return null;
        
        return rect.getBounds();
    }

    /**
     * An empty shape, or a rectangle that misses the bounding box, yields false without building
     * the closed path. Otherwise the closed outline decides.
     */
    public boolean intersects(double x, double y, double width, double height) {
        final int g = PdfGraphics.guard;
        int cnt = pointCount;
        if(g == 0) {
        if(cnt > 0) {
            cnt = bounds.intersects(x, y, width, height) ? 1 : 0;
            if (g != 0) return (cnt & 0x1) != 0;
            if (cnt != 0) {
            closeOutline();
            return closedPath.intersects(x, y, width, height);
            }
        }
        cnt = 0;
        }
        return (cnt & 0x1) != 0;
    }

    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * The bounding box is only a quick reject by intersection. The closed path then decides
     * whether the whole rectangle lies inside.
     */
    public boolean contains(double x, double y, double width, double height) {
        final int g = PdfGraphics.guard;
        int cnt = pointCount;
        if(g == 0) {
        if(cnt > 0) {
            cnt = bounds.intersects(x, y, width, height) ? 1 : 0;
            if (g != 0) return (cnt & 0x1) != 0;
            if (cnt != 0) {
            closeOutline();
            return closedPath.contains(x, y, width, height);
            }
        }
        cnt = 0;
        }
        return (cnt & 0x1) != 0;
    }

    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * Clones the open path once and closes the copy, and later calls reuse it until a point change
     * clears it. With no points it stays null.
     */
    private void closeOutline() {
        int g = PdfGraphics.guard;
        if(g == 0) {
            if(pointCount < 1) return;
            if(closedPath != null) return;
            closedPath = (GeneralPath)path.clone();
        }
        closedPath.closePath();
    }

    /**
     * Iterates the closed outline, so the last point connects back to the first. Returns null when
     * there are no points.
     */
    public PathIterator getPathIterator(AffineTransform at) {
        final int g = PdfGraphics.guard;
        closeOutline();
        GeneralPath closedPath = this.closedPath;
        if (g == 0) 
            if (closedPath == null) return null;
            return closedPath.getPathIterator(at);
    }

    /**
     * Needs at least three points, since fewer enclose no area. The box check rejects distant
     * points before the path test.
     */
    public boolean contains(double x, double y) {
        final int g = PdfGraphics.guard;
        int cnt = pointCount;
        if(g == 0) {
        if(cnt > 2) {
            cnt = bounds.contains(x, y) ? 1 : 0;
            if (g != 0) return (cnt & 0x1) != 0;
            if (cnt != 0) {
            closeOutline();
            return closedPath.contains(x, y);
            }
        }
        cnt = 0;
        }

        return (cnt & 0x1) != 0;
    }

    /**
     * Flatness is ignored because the outline holds only straight segments.
     */
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return getPathIterator(at);
    }

    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }
}
