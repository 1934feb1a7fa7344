package com.bravavex.jpdf.font.truetype;

import java.awt.geom.PathIterator;

/** This class implements an iterator to iterate over a glyph paths
 *  composed of TrueType quadratic segments. The next() function advances
 *  internal states depending on the contents of the path to the next point,
 *  which can be a on-curve point (start point of a linear segment), an off-
 *  curve point (bezier control point), or a virtual point (start point of
 *  a bezier segment).
 */
final class GlyphPathIterator implements PathIterator {

    private static final int STATE_START = 0;
    private static final int STATE_LINE = 1;
    private static final int STATE_CURVE = 2;
    /**
     * current state of iterator; one of the {@code STATE_*} constants
     */
    private int state;
    private GlyphOutline glyph;
    private int pointLimit;
    private int pointIndex;
    private int contourStart;
    float[] segmentBuffer;

    /**
     * Creates a new path iterator for iterating over the specified glyph.
     */
    GlyphPathIterator(GlyphOutline glyph) {
        this.glyph = glyph;
        this.pointLimit = glyph.getPointCount() - 4;
        this.state = STATE_CURVE;
    }

    public int getWindingRule() {
        return WIND_NON_ZERO;
    }

    public boolean isDone() {
        return state != STATE_LINE && pointIndex >= pointLimit;
    }

    public void next() {
        if (state == STATE_LINE) {
            contourStart = ++pointIndex;
            state = STATE_CURVE;
            return;
        }
        if (glyph.isContourEnd(pointIndex)) {
            state = STATE_LINE;
            return;
        }
        boolean onCurve = glyph.isOnCurve(pointIndex);
        if (state == STATE_CURVE && !onCurve) {
            // an off-curve first point also starts the first segment
            state = STATE_START;
            return;
        }
        pointIndex++;
        if (!onCurve && glyph.isOnCurve(pointIndex)) {
            // the on-curve end point was already used by the quadratic segment
            if (glyph.isContourEnd(pointIndex)) {
                state = STATE_LINE;
                return;
            }
            pointIndex++;
        }
        state = STATE_START;
    }

    // index of the point after the given one, wrapping to the contour start
    private int nextContourStart(int contour) {
        return glyph.isContourEnd(contour) ? contourStart : contour + 1;
    }

    public int currentSegment(float[] out) {
        switch (state) {
            case STATE_LINE:
                return SEG_CLOSE;
            case STATE_CURVE:
                return writeQuadSegment(pointIndex, out);
            default:
                return writeLineSegment(pointIndex, out);
        }
    }

    public int currentSegment(double[] out) {
        if (segmentBuffer == null) {
            segmentBuffer = new float[6];
        }
        int segmentType = currentSegment(segmentBuffer);
        for (int i = 0; i < 6; i++) {
            out[i] = segmentBuffer[i];
        }
        return segmentType;
    }

    private int writeLineSegment(int point, float[] out) {
        int x0 = glyph.getX(point);
        int y0 = glyph.getY(point);
        out[0] = x0 / 64f;
        out[1] = y0 / 64f;
        if (glyph.isOnCurve(point)) {
            return SEG_LINETO;
        }
        int start = nextContourStart(point);
        int x1 = glyph.getX(start);
        int y1 = glyph.getY(start);
        if (glyph.isOnCurve(start)) {
            out[2] = x1 / 64f;
            out[3] = y1 / 64f;
            return SEG_QUADTO;
        }
        out[2] = (x0 + x1) / 128f;
        out[3] = (y0 + y1) / 128f;
        return SEG_QUADTO;
    }

    private int writeQuadSegment(int bezierPoint, float[] out) {
        int ax, ay;
        if (glyph.isOnCurve(bezierPoint)) {
            ax = glyph.getX(bezierPoint);
            ay = glyph.getY(bezierPoint);
        } else {
            // start at the contour's last point, or halfway to it if that is off-curve too
            int oc2 = bezierPoint;
            while (!glyph.isContourEnd(oc2)) {
                oc2++;
            }
            if (glyph.isOnCurve(oc2)) {
                ax = glyph.getX(oc2);
                ay = glyph.getY(oc2);
            } else {
                ax = (glyph.getX(bezierPoint) + glyph.getX(oc2)) / 2;
                ay = (glyph.getY(bezierPoint) + glyph.getY(oc2)) / 2;
            }
        }
        out[0] = ax / 64f;
        out[1] = ay / 64f;
        return SEG_MOVETO;
    }
}
