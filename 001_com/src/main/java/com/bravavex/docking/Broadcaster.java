/*
 * Keeps a static list of DockFrame objects that register and unregister themselves, and fireAll
 * calls returnComponent on each one. fireAll walks an array copy of the list, so changes to the
 * list during the pass do not affect it. After a broadcast the list is set to null; in mode 0
 * addListener creates a new one before the next registration.
 */
package com.bravavex.docking;

import java.util.ArrayList;

/**
 * Internal registry of dock frames; fireAll tells each registered frame to return its component.
 */
public class Broadcaster {

    static ArrayList listeners = new ArrayList();
    static Tab current = null;

    /**
     * Duplicates are kept, so a frame added twice receives returnComponent twice; removeListener
     * removes only one entry per call.
     */
    static void addListener(DockFrame frame) {
        int mode = SignerPanel.mode;
        if (mode == 0 && listeners == null) {
            listeners = new ArrayList();
        }

        listeners.add(frame);
    }

    static void removeListener(DockFrame frame) {
        int mode = SignerPanel.mode;
        if (mode != 0 || listeners != null) {
            listeners.remove(frame);
        }
    }

    public static void fireAll() {
        Object[] list;
        int mode = SignerPanel.mode;
        if (mode == 0) {
            if (listeners == null) {
                listeners = null;
                return;
            }
            list = listeners.toArray();
        } else {
            list = listeners.toArray();
        }

        int index = 0;

        // outside mode 0 the first pass runs without the bound check
        boolean unchecked;
        for (unchecked = mode != 0; unchecked || index < list.length; ++index) {
            unchecked = false;
            ((DockFrame) list[index]).returnComponent();
        }

        // Clearing the list means each frame is reached by one broadcast only and must register
        // again to hear the next.
        listeners = null;
    }
}
