/*
 * Swing UI delegate for a button with a gradient top band. createUI supplies a new instance for
 * each component, createBorder attaches a ButtonBorderPainter, and update fills the background of
 * an opaque button before painting. The static accessors expose the inherited inset and height
 * values to ButtonBorderPainter, and because they are static methods those values are static and
 * shared by all instances.
 */
package com.bravavex.button;

import com.bravavex.ui.button.ButtonUIBase;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

public class GradientButtonUI extends ButtonUIBase {

    /**
     * Create a UI object
     * @param   c   component
     * @return  the UI object
     */
    public static ComponentUI createUI(JComponent c) {
        return new GradientButtonUI();
    }


    protected Border createBorder() {
        return new ButtonBorderPainter(this);
    }

    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            // The whole area first takes the parent's background, so the button must have a
            // parent; the area from y = inset down then takes the button's own background. For a
            // 30-pixel-tall button with inset 4, rows 0 to 3 show the parent colour and rows 4 to
            // 29 the button colour.
            g.setColor(c.getParent().getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
            g.setColor(c.getBackground());
            g.fillRect(0, inset, c.getWidth(), c.getHeight() - inset);
        }
        // paint runs whether or not the component is opaque.
        paint(g, c);
    }

    // accessors used by ButtonBorderPainter for the protected sizes

    static int access$001() {
        // Each accessor returns either inset or height; the border painter uses inset for arcs and
        // offsets and height for the band's extent.
        return inset;
    }

    static int access$101() {
        return inset;
    }

    static int access$201() {
        return inset;
    }

    static int access$301() {
        return inset;
    }

    static int access$401() {
        return height;
    }

    static int access$501() {
        return inset;
    }

    static int access$601() {
        return height;
    }

    static int access$701() {
        return inset;
    }

    static int access$801() {
        return inset;
    }

    static int access$901() {
        return inset;
    }

    static int access$1001() {
        return inset;
    }

    static int access$1101() {
        return height;
    }

    static int access$1201() {
        return inset;
    }

    static int access$1301() {
        return height;
    }

    static int access$1401() {
        return height;
    }

    static int access$1501() {
        return inset;
    }

    static int access$1601() {
        return inset;
    }

    static int access$1701() {
        return inset;
    }

    static int access$1801() {
        return height;
    }

    static int access$1901() {
        return height;
    }

}
