package com.bravavex.jpdf.dialogs;

/** The details button listener of the permissions panel under the name the panel uses (see ShowDetailsListener). */
class ApplyButtonListener extends ShowDetailsListener {
    /**
     * This adds no behaviour. All handling lives in ShowDetailsListener.
     */
    ApplyButtonListener(PermissionsPanel panel) {
        super(panel);
    }
}
