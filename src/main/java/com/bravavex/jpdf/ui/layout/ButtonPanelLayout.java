package com.bravavex.jpdf.ui.layout;

import java.awt.FlowLayout;

/** Layout of a dialog's button row: the buttons in a row, aligned right. */
public class ButtonPanelLayout extends FlowLayout
{
    public ButtonPanelLayout()
    {
        // RIGHT keeps the buttons against the right edge as the dialog widens.
        super(FlowLayout.RIGHT);
    }
}
