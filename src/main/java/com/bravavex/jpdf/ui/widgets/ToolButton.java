package com.bravavex.jpdf.ui.widgets;

import javax.swing.JButton;

/** Push button used for the OK/Cancel/Apply buttons of the viewer's dialogs. */
public class ToolButton extends JButton
{
    /**
     * A plain button with no text or icon; callers set its label or action.
     */
    public ToolButton()
    {
    }
}
