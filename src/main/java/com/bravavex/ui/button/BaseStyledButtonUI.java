package com.bravavex.ui.button;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.bravavex.ui.swing.components.UIComponent;

/**
 * Base of the UI delegates of panels of styled buttons: on install the panel is styled
 * ({@link #installComponentStyle}) and each button in it gets its button UI
 * ({@link #installButtonUI}).
 */
public abstract class BaseStyledButtonUI extends ComponentUI
{
    /** The panel this delegate is installed on. */
    protected UIComponent uiComponent;

    public void installUI(JComponent c)
    {
        uiComponent = new UIComponent(c);
        // The panel is styled before its buttons, so installButtonUI can rely on the panel's
        // style.
        installComponentStyle();
        // Only direct children that are buttons get a UI; deeper buttons and buttons added later
        // do not.
        for (int i = 0; i < c.getComponentCount(); i++)
        {
            Component child = c.getComponent(i);
            if (child instanceof AbstractButton)
            {
                installButtonUI((AbstractButton) child);
            }
        }
    }

    public void uninstallUI(JComponent c)
    {
        // The button UIs set on install stay on the buttons.
        uiComponent = null;
    }

    /** Styles the panel: border, background, opacity. */
    protected abstract void installComponentStyle();

    /** Gives a button of the panel its UI and look. */
    public abstract void installButtonUI(AbstractButton button);
}
