/*
 * Supplies four row buttons for the inherited item table, each added with a listener that is given
 * this panel to act on.
 */
package com.bravavex.jpdf.pagerange;

import com.bravavex.jpdf.appearance.editor.ItemTablePanel;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/** 002 name of the reorderable row table (appearance.editor.ItemTablePanel) with its own row buttons. */
public class RowTablePanel extends ItemTablePanel
{
    public RowTablePanel()
    {
    }

    protected void createButtons()
    {
        // Buttons are added in the order remove, up, down, to bottom; the last two both show a
        // south arrow.
        addButton(new JButton("-"), new RemoveRowsListener(this));
        addButton(new BasicArrowButton(SwingConstants.NORTH), new MoveUpListener(this));
        addButton(new BasicArrowButton(SwingConstants.SOUTH), new MoveDownListener(this));
        addButton(new BasicArrowButton(SwingConstants.SOUTH), new MoveToBottomListener(this));
    }
}
