package com.bravavex.ui;

/** Part 002's name for {@link SymbolIcon}. */
class ShapeIcon extends SymbolIcon
{
    public ShapeIcon(int shape)
    {
        // The shape code is passed on unchanged.
        super(shape);
    }
}
