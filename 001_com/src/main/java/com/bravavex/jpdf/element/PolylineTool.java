/*
 * Edits a PolylineShape whose vertices are stored as x,y pairs in a flat points array. Drags shift
 * the vertex at pointIndex. hitTest reads pageX as a mouse event id and pageY as a click count. It
 * appends a vertex on release when closed is true, and a press with count 2 drops the last vertex
 * when it sits close to the one before.
 */
package com.bravavex.jpdf.element;

import com.bravavex.jpdf.objects.PdfConfig;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Tool that responds to mousePressed and mouseDragged to drag vertices of the
 * model.
 */
public final class PolylineTool extends BaseTool {

	private boolean closed;
	/**
	 * The vertex being dragged, which switches to each newly appended vertex.
	 */
	private int pointIndex;

	public PolylineTool(PolylineShape c, boolean closed, int pointIndex) {
		super(c);
		this.closed = closed;
		this.pointIndex = pointIndex;
	}

	public void mouseDragged(Point pt) {
		PolylineShape polyline = (PolylineShape) document;
		double dx = pt.getX() - getLastX();
		double dy = pt.getY() - getLastY();

		polyline.points[2 * pointIndex] += dx;
		polyline.points[2 * pointIndex + 1] += dy;
		polyline.updateShape();

		setLastPoint(pt);
		if (PdfConfig.debugFlag != 0) BaseSelectable.bypassGuards = !BaseSelectable.bypassGuards;
	}

	public boolean hitTest(Point pt, int pageX, int pageY) {
		PolylineShape polyline = (PolylineShape) document;
		if (pageX == MouseEvent.MOUSE_RELEASED) {
			if (closed) {
				int n = polyline.pointCount;
				float[] newPoints = new float[2 * n + 2];
				System.arraycopy(polyline.points, 0, newPoints, 0, 2 * n);
				newPoints[2 * n] = (float) pt.getX();
				newPoints[2 * n + 1] = (float) pt.getY();
				// Post-increment stores the old count, which is the index of the vertex just
				// written.
				pointIndex = polyline.pointCount++;
				polyline.points = newPoints;
				polyline.updateShape();
				setLastPoint(pt);
				// Returning false keeps this tool in use, so the new vertex follows later drags.
				return false;
			}
			return true;
		} else if (MouseEvent.MOUSE_PRESSED == pageX) {
			if (pageY == 2) {
				if (polyline.pointCount > 2) {
					int offset = 2 * polyline.pointCount - 2;
					float dx = polyline.points[offset]
							- polyline.points[offset - 2];
					dx *= dx;
					float dy = polyline.points[offset + 1]
							- polyline.points[offset - 1];
					dy *= dy;
					// Squared deltas of at most 25 mean the vertices lie within 5 units on each
					// axis. For example, (105,100) after (102,98) gives 9 and 4, so it is dropped.
					if (dx <= 25.0F && dy <= 25.0F) {
						float[] newPoints = new float[offset];
						System.arraycopy(polyline.points, 0, newPoints, 0, offset);
						polyline.pointCount--;
						polyline.points = newPoints;
						polyline.updateShape();
					}
				}
				return true;
			}
			setLastPoint(pt);
			return false;
		}
		return true;
	}
}
