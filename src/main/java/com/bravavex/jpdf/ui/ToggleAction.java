package com.bravavex.jpdf.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * The action of one option button of an {@link OptionBar}: shows the icon and tool tip of the
 * option, and when chosen tells the bar to make the option's component the selected one.
 */
final class ToggleAction extends AbstractAction
{
    private final OptionBar bar;
    private final Component displayComponent;

    ToggleAction(OptionBar bar, Component displayComponent, String toolTip, Icon icon)
    {
        // The name is null, so the button shows only the icon. The tool tip text is stored as
        // SHORT_DESCRIPTION below.
        super(null, icon);
        this.bar = bar;
        this.displayComponent = displayComponent;
        putValue(Action.SHORT_DESCRIPTION, toolTip);
    }

    public void actionPerformed(ActionEvent event)
    {
        // The bar decides the selection. The action only hands over the option's component.
        bar.notifySelection(displayComponent);
    }
}
