package com.bravavex.filechooser;

import com.bravavex.ui.button.ButtonUIBase;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

/**
 * Button look of the file chooser with an etched outline, painted by
 * {@link OutlineButtonPainter}.
 */
public class PainterHost extends ButtonUIBase {

    public static ComponentUI createUI(JComponent c) {
        return new PainterHost();
    }

    /**
     * The etched outline is supplied as the button's border, drawn by the outline painter.
     */
    protected Border createBorder() {
        return new OutlineButtonPainter(this);
    }
}
