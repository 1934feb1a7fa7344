package com.bravavex.jpdf.gui.viewer.panels;

/** 
 * An option shown by a button panel.
 */

public final class Option
{
    private final ButtonPanel buttonPanel;
    Boolean enabled;

    /**
     * the label
     */
    String label;

    /**
     * Constructor Option
     *
     * @param buttonPanel the owning panel
     */
    public Option(ButtonPanel buttonPanel)
    {
        this.buttonPanel = buttonPanel;
    }
}
