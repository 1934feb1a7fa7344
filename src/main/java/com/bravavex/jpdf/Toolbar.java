package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument;

import javax.swing.JToolBar;

/**
 * Navigation tool bar of the 002 viewer: holds the document shown and its current page number, and
 * reports the buttons' commands (first, previous, last page) as property changes to its listeners.
 */
public class Toolbar extends JToolBar {

    /** The document shown, or null. */
    PdfDocument document;

    /** The current page number (1-based). */
    int pageCount;

    /** Reports a navigation command of the tool bar to its property change listeners. */
    static void runCommand(Toolbar toolbar, String command, Object oldValue, Object newValue) {
        // firePropertyChange sends nothing when old and new values are equal and non-null, so
        // callers must pass differing values to get a command through.
        toolbar.firePropertyChange(command, oldValue, newValue);
    }

    /** Same as {@link #runCommand(Toolbar, String, Object, Object)}. */
    static void updateFlag(Toolbar toolbar, String command, Object oldValue, Object newValue) {
        toolbar.firePropertyChange(command, oldValue, newValue);
    }

    /** Same as {@link #runCommand(Toolbar, String, Object, Object)}. */
    static void updateField(Toolbar toolbar, String command, Object oldValue, Object newValue) {
        toolbar.firePropertyChange(command, oldValue, newValue);
    }
}
