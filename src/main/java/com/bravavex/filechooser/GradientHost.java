/*
 * Button look and feel delegate for the file chooser. Its border is a GradientBackgroundPainter
 * built around the delegate, and the static accessors below give that painter the inset and height
 * values.
 */
package com.bravavex.filechooser;

import com.bravavex.ui.button.ButtonUIBase;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

/**
 * Button look of the file chooser with a gradient background, painted by
 * {@link GradientBackgroundPainter}.
 */
public class GradientHost extends ButtonUIBase {

    /**
     * Each call makes a new delegate rather than handing every button one shared instance.
     */
    public static ComponentUI createUI(JComponent c) {
        return new GradientHost();
    }

    /**
     * The border also paints the gradient background, and it gets this delegate as its host.
     */
    protected Border createBorder() {
        return new GradientBackgroundPainter(this);
    }

    // sizes read by GradientBackgroundPainter: the corner inset and the height

    static int access$001() {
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
}
