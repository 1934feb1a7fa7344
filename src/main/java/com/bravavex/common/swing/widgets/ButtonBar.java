package com.bravavex.common.swing.widgets;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A row of buttons laid out from the left (base of jpdf.ui.OptionBar). The size given to the
 * constructor is the gap, in pixels, between the buttons.
 */
public class ButtonBar extends JPanel
{
    /** Gap between the buttons when none is given. */
    public static final int DEFAULT_GAP = 2;

    public ButtonBar()
    {
        this(DEFAULT_GAP);
    }

    public ButtonBar(int size)
    {
        // The gap is used both between buttons and vertically, and FlowLayout also leaves it at
        // the edges.
        super(new FlowLayout(FlowLayout.LEFT, size, size));
    }
}
