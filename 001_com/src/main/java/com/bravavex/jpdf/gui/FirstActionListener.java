/*
 * Forwards each action event it receives, unchanged, to the firstAction method of the ActionTarget
 * given at construction.
 */
package com.bravavex.jpdf.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstActionListener implements ActionListener
{
    private final ActionTarget target;

    FirstActionListener(ActionTarget target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.firstAction(e);
    }
}
