package com.bravavex.ui.toolbutton;

import com.bravavex.ui.button.ShadowBorderBase;
import com.bravavex.ui.swing.components.ButtonPainter;
import com.bravavex.jpdf.objects.PdfConfig;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * AntialiasedBorder is the border of OpaqueButtonUI buttons, painted with antialiasing.
 */
class AntialiasedBorder extends ShadowBorderBase {
    private final OpaqueButtonUI owner;

    /**
     * Creates a border for the given button UI.
     */
    AntialiasedBorder(OpaqueButtonUI ownerComponent) {
        super(ownerComponent);
        this.owner = ownerComponent;
    }

    /**
     * Paints a Graphics2D border with antialiasing.
     */
    protected void paintAntialiased(ButtonPainter button, Graphics g, int x, int y, int width, int height) {
        int warder = ButtonKeyBindings.shadowEnabled;
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(getBorderColor(button));
        paintBorderShape(button, g, x, y, width, height, g.getColor(), g.getColor());
        paintBorderDetails(button, g, x, y, width, height);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        if (warder != 0) {
            PdfConfig.antialiasCount++;
        }
    }

    /**
     * Antialised painting is enabled.
     */
    protected boolean isAntialiased() {
        return true;
    }
}
