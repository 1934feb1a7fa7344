package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.events.PdfListener;

/**
 * Passes events on to the viewer.
 * 
 *
 */
class EventForwarder implements PdfListener {
    
    /**
     * The viewer.
     */
    private final PdfViewer viewer;
    
    /**
     * Constructor.
     */
    EventForwarder(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public void handle(PdfError event) {
        viewer.handle(event);
    }
}
