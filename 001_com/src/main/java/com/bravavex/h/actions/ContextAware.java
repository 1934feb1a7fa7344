/*
 * Lets an action receive, after construction, the DockPanel it works on.
 */
package com.bravavex.h.actions;

import com.bravavex.docking.DockPanel;

public interface ContextAware
{

    public abstract void setContext(DockPanel dockPanel);
}
