package com.bravavex.jpdf.element;

import java.awt.Point;

/**
 * Receives the points of a pointer interaction with an element.
 */
public interface PointListener {
	/** 
	 * Called with the point where the interaction starts.
	 */
	void mousePressed(Point pt);
	
	/** 
	 * Called with each further point of the interaction.
	 */
	void mouseDragged(Point pt);
	
	/** 
	 * Returns whether the given point hits this listener's target.
	 */
	boolean hitTest(Point pt, int zoomLevel, int controlID);
}
