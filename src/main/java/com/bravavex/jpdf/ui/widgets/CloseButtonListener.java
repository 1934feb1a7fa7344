package com.bravavex.jpdf.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The close button of the full screen frame: leaves full screen mode.
 */
class CloseButtonListener implements ActionListener
{
    private final FullScreenFrame frame;

    CloseButtonListener(FullScreenFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent event)
    {
        // Acts only on the frame given at construction, whatever window holds the button.
        frame.setFullScreen(false);
    }
}
