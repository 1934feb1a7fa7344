package com.bravavex.ui.button;

import javax.swing.AbstractButton;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Base of the button UI delegates that draw their buttons with a border painter: on install the
 * button is made opaque (subclasses may change that) and gets the border {@link #createBorder}
 * makes, on uninstall the border is removed again.
 */
public class ButtonUIBase extends BasicButtonUI
{
    /** Corner radius of the painted button shape. */
    protected static int inset = 4;
    /** Height of the painted button background band. */
    protected static int height = 22;
    /** Switches some painting details to their alternate form. */
    public static boolean alternateMode = false;

    /** The button this delegate is installed on. */
    protected AbstractButton button;

    protected void installDefaults(AbstractButton b)
    {
        // Basic defaults go in first; the opacity and border below override them.
        super.installDefaults(b);
        button = b;
        configureOpaque();
        Border border = createBorder();
        // With no border painter, the border the basic look installed stays.
        if (border != null)
        {
            b.setBorder(border);
        }
    }

    protected void uninstallDefaults(AbstractButton b)
    {
        super.uninstallDefaults(b);
        // The border is cleared even when createBorder returned null.
        b.setBorder(null);
        button = null;
    }

    /** Sets the opacity of the button; opaque by default. */
    protected void configureOpaque()
    {
        // button is already set here, because installDefaults assigns it before calling this.
        button.setOpaque(true);
    }

    /** The border painter of the button, or null to keep the button's border. */
    protected Border createBorder()
    {
        return null;
    }
}
