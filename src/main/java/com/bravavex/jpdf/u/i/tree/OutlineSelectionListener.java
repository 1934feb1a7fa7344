/*
 * Holds the outline panel given at construction and hands it each selection event as received, so
 * all selection handling lives in its onSelectionChanged.
 */
package com.bravavex.jpdf.u.i.tree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Forwards outline tree selection changes to the outline panel.
 */
final class OutlineSelectionListener implements TreeSelectionListener
{
    private final OutlinePanel panel;

    OutlineSelectionListener(OutlinePanel panel)
    {
        this.panel = panel;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        panel.onSelectionChanged(e);
    }
}
