package com.bravavex.jpdf.ui.widgets;

import com.bravavex.jpdf.ui.ListItemRenderer;

import java.util.ArrayList;

/**
 * The renderer of the colour combo box: shows each entry as the icon or text held at the same
 * position of the list of options (part 001's {@link ListItemRenderer}).
 */
class ColorCellRenderer extends ListItemRenderer
{
    /**
     * The options are passed on as given; their positions must match the combo box indices.
     */
    ColorCellRenderer(ArrayList options)
    {
        super(options);
    }
}
