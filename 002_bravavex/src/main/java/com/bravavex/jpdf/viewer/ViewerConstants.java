package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.ui.common.ViewerBase;

/**
 * A constants holder used by the viewer.
 * 
 * 
 */
final class ViewerConstants extends ViewerBase {

    /**
     * Private constructor, do not instantiate.
     */
    private ViewerConstants() {
	// Prevent instantiation.
    }
}
