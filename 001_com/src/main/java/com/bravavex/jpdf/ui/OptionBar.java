/*
 * Builds a bar of mutually exclusive toggle buttons, each tied to a display component. The
 * selected component is reported to listeners as a property change named by selectionProperty.
 */
package com.bravavex.jpdf.ui;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

import com.bravavex.common.swing.widgets.ButtonBar;
import com.bravavex.jpdf.gui.IconLoader;

public final class OptionBar extends ButtonBar
{
    public static final String selectionProperty = "".intern();
    /**
     * Keeps at most one option selected at a time.
     */
    private ButtonGroup group = new ButtonGroup();

    public OptionBar()
    {
    }

    public OptionBar(int size)
    {
        super(size);
    }

    public void addOption(String toolTip, String iconName,
            Component displayComponent)
    {
        JToggleButton option = new JToggleButton(new ToggleAction(
                this, displayComponent, toolTip, IconLoader.getInstance()
                .getIcon(iconName)));
        add(option);
        group.add(option);
        // the first option added becomes the selected one
        if (group.getSelection() == null)
        {
            option.setSelected(true);
            notifySelection(displayComponent);
        }
    }

    protected void notifySelection(Component displayComponent)
    {
        // The old value is always null, so the event still fires when the same component is
        // reported again.
        firePropertyChange(selectionProperty, null, displayComponent);
    }
}
