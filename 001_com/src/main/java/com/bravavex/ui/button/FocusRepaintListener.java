package com.bravavex.ui.button;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This class listens to focus events and when some component (e.g. a button) is focused or unfocused, it repaints
 * that component.
 *
 */
class FocusRepaintListener implements FocusListener {
    public void focusGained(FocusEvent e) {
        Component c = e.getComponent();
        c.repaint();
    }

    public void focusLost(FocusEvent e) {
        Component c = e.getComponent();
        c.repaint();
    }

}
