/*
 * Hides and then disposes the given dialog window when an action fires, releasing its window
 * resources.
 */
package com.bravavex.jpdf.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissListener implements ActionListener {
    private final DialogWindow frame;

    DismissListener(DialogWindow frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.setVisible(false);
        frame.dispose();
    }
}
