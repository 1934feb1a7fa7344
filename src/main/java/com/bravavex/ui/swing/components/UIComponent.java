/*
 * Wraps a Swing component and passes each border, background and opacity call straight through to
 * it, so a styled UI delegate can set the look through this object rather than through the
 * component.
 */
package com.bravavex.ui.swing.components;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.border.Border;

/** The component a styled UI delegate is installed on, with the properties the delegate styles. */
public class UIComponent
{
    /**
     * The wrapped component; every accessor reads or writes it directly, and no state is kept
     * here.
     */
    private final JComponent component;

    public UIComponent(JComponent component)
    {
        this.component = component;
    }

    public Border getBorder()
    {
        return component.getBorder();
    }

    public void setBorder(Border border)
    {
        component.setBorder(border);
    }

    public Color getBackground()
    {
        return component.getBackground();
    }

    public void setBackground(Color color)
    {
        component.setBackground(color);
    }

    public void setOpaque(boolean opaque)
    {
        component.setOpaque(opaque);
    }
}
