package com.bravavex.ui.swing.components.plaf;

/** Marks a UI delegate that paints its component completely itself. */
public interface PaintableNode
{
}
