/*
 * Event carrying the PanelHost that raised it; EventObject rejects a null source with
 * IllegalArgumentException.
 */
package com.bravavex.ui;

import java.util.EventObject;

/**
 * EVENT
 */

public class Event extends EventObject
{
    public Event(PanelHost source)
    {
        super(source);
    }

    public PanelHost getSession()
    {
        return (PanelHost) super.getSource();
    }
}
