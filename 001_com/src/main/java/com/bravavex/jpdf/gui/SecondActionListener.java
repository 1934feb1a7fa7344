/*
 * Forwards each action event it receives, unchanged, to the secondAction method of the
 * ActionTarget given at construction.
 */
package com.bravavex.jpdf.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionListener implements ActionListener
{
    private final ActionTarget target;

    SecondActionListener(ActionTarget target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.secondAction(e);
    }
}
