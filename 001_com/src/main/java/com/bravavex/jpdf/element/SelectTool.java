package com.bravavex.jpdf.element;

import java.awt.Point;

/**
 * Tool for image elements: removes the element when it has no image and the
 * image cannot be loaded.
 */
public class SelectTool extends BaseTool {

	public SelectTool(BaseSelectable document) {
		super(document);
	}

    public boolean hitTest(Point pt, int pageX, int pageY) {
        final ImageElement image = (ImageElement) document;
        if (image.getImage2() != null) {
            return true;
        } else {
            final boolean loaded = image.loadImage();
            if (!loaded) {
                AnnotationManager parent = document.getParent();
                parent.removeItem(document);
            }
            return true;
        }
    }
}
