/*
 * Border painter that draws an etched shadow in white and grey, then the outline in the colour
 * chosen for the button. Antialiasing is on for both and is switched off again afterwards. It does
 * not override paintBackground.
 */
package com.bravavex.filechooser;

import com.bravavex.ui.swing.components.ButtonPainter;
import com.bravavex.ui.button.ShadowBorderBase;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

class OutlineButtonPainter extends ShadowBorderBase {

    private final PainterHost painterHost;

    OutlineButtonPainter(PainterHost painterHost) {
        super(painterHost);
        this.painterHost = painterHost;
    }

    protected void paintFrame(ButtonPainter painter,
                                 Graphics g,
                                 int x,
                                 int y,
                                 int width,
                                 int height) {

        ((Graphics2D) g).setRenderingHint(RenderingHints.
                KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // White and gray are passed as the two etch colours, and the outline is drawn over them.
        paintEtchedShadow(painter,
                     g, x, y, width, height, Color.white,Color.gray);

        g.setColor(outlineColor(painter));

        paintOutline(painter,
                     g, x, y, width, height);

        ((Graphics2D) g).setRenderingHint(RenderingHints.
                KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);    
    }
}
