package com.bravavex.jpdf.ui.widgets.file;

/** Part 002's name for the file field with a browse button. */
public class FileChooserField extends com.bravavex.jpdf.gui.widgets.chooser.FileChooserField
{
    /**
     * Adds nothing; it keeps the inherited field under this package's name.
     */
    public FileChooserField()
    {
    }
}
