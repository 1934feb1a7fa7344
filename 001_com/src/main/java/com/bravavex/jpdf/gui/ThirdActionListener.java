/*
 * Forwards each action event it receives, unchanged, to the thirdAction method of the ActionTarget
 * given at construction.
 */
package com.bravavex.jpdf.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdActionListener implements ActionListener
{
    private final ActionTarget target;

    ThirdActionListener(ActionTarget target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.thirdAction(e);
    }
}
