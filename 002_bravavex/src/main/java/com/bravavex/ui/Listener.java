/*
 * Receives start and stop notifications, each as an Event naming the PanelHost that raised it.
 */
package com.bravavex.ui;

import java.util.EventListener;

public interface Listener extends EventListener
{
    void onStopped(Event e);
    void onStarted(Event e);
}
