package com.bravavex.ui.button;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

/**
 * Base of the look and feel extensions that install UI defaults (for example a button UI class)
 * while they are started: {@link #register} puts key/value pairs into the UI defaults and
 * {@link #unregister} puts back what was there before. Part of the code calls start/stop and
 * register/unregister, part registerBindings/unregisterBindings and installKeys/uninstallKeys.
 */
public class ButtonPainterBase
{
    /**
     * Holds each key's value from before its first register, so a repeated register never
     * overwrites the original.
     */
    private final Map previous = new HashMap();

    /** Hook run when the extension is started. */
    public void start()
    {
    }

    /** Hook run when the extension is stopped. */
    public void stop()
    {
    }

    public void registerBindings()
    {
        start();
    }

    public void unregisterBindings()
    {
        stop();
    }

    /** Puts the pairs (key, value, key, value, ...) into the UI defaults, keeping the old values. */
    protected void register(Object[] keyValues)
    {
        // A trailing key without a value is skipped; a 5-element array registers two pairs.
        for (int i = 0; i + 1 < keyValues.length; i += 2)
        {
            Object key = keyValues[i];
            if (!previous.containsKey(key))
            {
                previous.put(key, UIManager.get(key));
            }
            UIManager.put(key, keyValues[i + 1]);
        }
    }

    /** Puts back the values the keys of the pairs had before {@link #register}. */
    protected void unregister(Object[] keyValues)
    {
        for (int i = 0; i + 1 < keyValues.length; i += 2)
        {
            Object key = keyValues[i];
            // Keys that were never registered or were already put back are left alone.
            if (previous.containsKey(key))
            {
                // remove hands back the saved value and forgets it, so a second unregister of the
                // same key does nothing.
                UIManager.put(key, previous.remove(key));
            }
        }
    }

    protected void installKeys(Object[] keyValues)
    {
        register(keyValues);
    }

    protected void uninstallKeys(Object[] keyValues)
    {
        unregister(keyValues);
    }
}
