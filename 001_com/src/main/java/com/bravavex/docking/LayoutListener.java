/*
 * Listener type that receives a StateEvent through its single method, onLayoutChanged.
 */
package com.bravavex.docking;

import java.util.EventListener;

public interface LayoutListener extends EventListener {

    public void onLayoutChanged(StateEvent e);
}
