package com.bravavex.jpdf.ui.viewer.view;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The scroll pane of the thumbnail list: scrolls vertically only, in steps of a thumbnail row.
 */
public class ThumbnailScrollPane extends JScrollPane
{
    public ThumbnailScrollPane(Component view)
    {
        super(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        // 16 pixels per arrow click or wheel notch, instead of the scroll bar's default unit step.
        getVerticalScrollBar().setUnitIncrement(16);
    }
}
