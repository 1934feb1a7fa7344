package com.bravavex.jpdf;

import javax.swing.JPanel;

/**
 * Viewer panel of the 002 facade: reports the commands of its buttons as property changes to its
 * listeners.
 */
public class Viewer extends JPanel {

    /** Reports a command to the property change listeners. */
    static void runCommand(Viewer viewer, String command, Object oldValue, Object newValue) {
        // As with any property change, equal non-null old and new values send nothing.
        viewer.firePropertyChange(command, oldValue, newValue);
    }
}
