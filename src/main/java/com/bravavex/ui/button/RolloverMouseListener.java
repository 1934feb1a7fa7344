/*
 * Copies the pointer entering and leaving a button into the rollover flag of that button's model,
 * so painters that read the flag can show the hover state.
 */
package com.bravavex.ui.button;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/** Sets a button's rollover state while the pointer is over it. */
class RolloverMouseListener extends MouseAdapter
{
    public void mouseEntered(MouseEvent e)
    {
        setRollover(e, true);
    }

    public void mouseExited(MouseEvent e)
    {
        setRollover(e, false);
    }

    private static void setRollover(MouseEvent e, boolean rollover)
    {
        // Events from components that are not buttons, and from buttons with rollover turned off,
        // change no model.
        if (e.getSource() instanceof AbstractButton)
        {
            AbstractButton b = (AbstractButton) e.getSource();
            if (b.isRolloverEnabled())
            {
                b.getModel().setRollover(rollover);
            }
        }
    }
}
