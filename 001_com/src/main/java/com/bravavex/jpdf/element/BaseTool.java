/*
 * Turns a press-and-drag sequence into either a move or a resize of one BaseSelectable, using the
 * distance moved since the last reported point. Mode -1 translates the shape. Any other mode is a
 * handle number passed to resizeShape, whose returned bit code may swap the handle for the next
 * drag.
 */
package com.bravavex.jpdf.element;

import java.awt.Point;

/**
 * Tool that responds to mouse presses and drags to move or resize a shape.
 */
public class BaseTool implements PointListener {
  
  protected BaseSelectable document;
	/**
	 * -1 selects moving, and other values name the resize handle being dragged.
	 */
	private int mode;

	private double lastX;
	private double lastY;

	public BaseTool(BaseSelectable document) {
		this(document, null);
	}

	public BaseTool(BaseSelectable document, Selectable item) {
		this(document, item, -1);
	}

	public BaseTool(BaseSelectable document, Selectable item, int mode) {
		this.document = document;
		this.mode = mode;
	}

	public void mousePressed(Point pt) {
		setLastPoint(pt);
	}

	public void mouseDragged(Point pt) {
	  if (mode == -1) {
  		final double dx = pt.getX() - getLastX();
  		final double dy = pt.getY() - getLastY(); 
  		document.translate(dx, dy);		
	  } else {
	    // Get resize bounds type from document
      final int resizeCode = document.resizeShape(getMode(), (int) (pt.getX() - getLastX()), (int) 
        (pt.getY() - getLastY()));
  		// Update current resize handle
  		mode = resolveHandle(getMode(), resizeCode);	    
	  }
		// Stored after each drag so the next delta is measured from this point, not from the
		// press.
		setLastPoint(pt);
	}
	
	public boolean hitTest(Point pt, int pageX, int pageY) {
		return true;
	}

	protected int getMode() {
		return mode;
	}

	protected double getLastX() {
		return lastX;
	}

	protected double getLastY() {
		return lastY;
	}

	protected void setLastPoint(Point pt) {
		lastX = pt.getX();
		lastY = pt.getY();
	}

	/**
	 * Example: handle 1 with code 3 becomes 3 under bit 1, then 9 under bit 2. Handles not listed
	 * stay unchanged.
	 */
	private int resolveHandle(int handle, int code) {
		// Bit 1 swaps handles 1/3, 4/6 and 7/9
		if ((code & 1) == 1)
			switch (handle) {
			case 1:
				handle = 3;
				break;
			case 3:
				handle = 1;
				break;
			case 4:
				handle = 6;
				break;
			case 6:
				handle = 4;
				break;
			case 7:
				handle = 9;
				break;
			case 9:
				handle = 7;
				break;
			}
		// Bit 2 swaps handles 1/7, 2/8 and 3/9
		if ((code & 2) != 2)
			return handle;
		switch (handle) {
		case 1:
			handle = 7;
			break;
		case 7:
			handle = 1;
			break;
		case 2:
			handle = 8;
			break;
		case 8:
			handle = 2;
			break;
		case 3:
			handle = 9;
			break;
		case 9:
			handle = 3;
			break;
		}
		return handle;
	}
}
