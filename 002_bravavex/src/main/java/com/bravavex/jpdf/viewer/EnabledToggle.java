package com.bravavex.jpdf.viewer;

import com.bravavex.gui.actions.model.DialogOwner;

/**
 * A DialogOwner that can be enabled or not enabled.
 * 
 */
class EnabledToggle implements DialogOwner {

    private boolean enabled;
    private final PdfViewer viewer;

    /**
     * Constructor. The toggle starts enabled.
     */
    EnabledToggle(PdfViewer viewer) {
	this.viewer = viewer;
	enabled = true;
    }

    public boolean isEnabled() {
	return enabled;
    }

    public void setEnabled(boolean enabled) {
	this.enabled = enabled;
    }
}
