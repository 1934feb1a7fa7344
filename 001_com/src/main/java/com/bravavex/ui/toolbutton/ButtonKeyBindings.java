package com.bravavex.ui.toolbutton;

import com.bravavex.ui.button.ButtonPainterBase;

/**
 * Adds its own keys to the bindings of the base class.
 */
public class ButtonKeyBindings extends ButtonPainterBase {

    /**
     * Registers keyboard actions.
     */
    public void registerBindings() {
        super.registerBindings();
        installKeys(getBindingKeys());
    }

    /**
     * Unregisters keyboard actions.
     */
    public void unregisterBindings() {
        super.unregisterBindings();
        uninstallKeys(getBindingKeys());
    }

    private Object[] getBindingKeys() {
        Object[] keys = {
                "",
                ""
        };
        return keys;
    }

    public static int shadowEnabled = 0;
}
