package com.bravavex.jpdf.u.i.tree;

/**
 * A row of the layer table: the name of a layer and whether its check box is checked.
 */
final class LayerRow
{
    /**
     * Fixed at construction. name and enabled stay mutable and start null.
     */
    private final LayerTableModel model;

    /** The layer name. */
    String name;

    /** The state of the check box. */
    Boolean enabled;

    LayerRow(LayerTableModel model)
    {
        this.model = model;
    }
}
