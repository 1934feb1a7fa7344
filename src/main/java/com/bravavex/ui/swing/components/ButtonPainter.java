package com.bravavex.ui.swing.components;

import java.awt.ComponentOrientation;

/** The button a border painter paints, as the painter sees it. */
public interface ButtonPainter
{
    /** True while the pointer is over the button or the button is pressed. */
    boolean isHighlighted();

    /**
     * The size of the whole component, not of the area passed to paintBorder.
     */
    int getWidth();

    int getHeight();

    ComponentOrientation getComponentOrientation();
}
