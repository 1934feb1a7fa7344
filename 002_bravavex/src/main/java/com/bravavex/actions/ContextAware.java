/*
 * Lets ActionRegistry.createAction hand a newly built action its DockablePanel.
 */
package com.bravavex.actions;

import com.bravavex.docking.DockablePanel;

public interface ContextAware {
    void setContext(DockablePanel context);
}
