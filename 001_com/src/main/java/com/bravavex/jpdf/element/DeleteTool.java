package com.bravavex.jpdf.element;

import java.awt.Point;

/**
 * Tool that removes its shape from the page when used.
 */
public final class DeleteTool extends BaseTool {

	public DeleteTool(SelectionFrame frame, Selectable item, int mode) {
		super(frame, item, mode);
	}
	
    public boolean hitTest(Point pt, int pageX, int pageY) {
        AnnotationManager parent = document.getParent();
        parent.removeItem(this.document);
        return true;
    }
}
