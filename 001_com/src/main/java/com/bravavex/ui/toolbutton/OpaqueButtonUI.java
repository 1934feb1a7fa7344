package com.bravavex.ui.toolbutton;

import com.bravavex.ui.button.ButtonUIBase;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

/**
 * Paints buttons as non-opaque buttons with an antialiased border.
 */
public class OpaqueButtonUI extends ButtonUIBase {

    public OpaqueButtonUI() {
        super();
    }

    public static ComponentUI createUI(JComponent c) {
        return new OpaqueButtonUI();
    }

    /**
     * Configures instance of the button on the predefined settings and makes it non-opaque.
     */
    protected void configureOpaque() {
        super.configureOpaque();
        button.setOpaque(false);
    }

    /**
     * Creates the antialiased border.
     */
    protected Border createBorder() {
        return new AntialiasedBorder(this);
    }
}
