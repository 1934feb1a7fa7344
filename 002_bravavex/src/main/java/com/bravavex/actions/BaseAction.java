/*
 * Base for actions that work on a DockablePanel: ActionRegistry injects the panel through
 * setContext, and subclasses reach its container and view through the two protected getters, both
 * of which return null until a context is set. The default actionPerformed does nothing.
 */
package com.bravavex.actions;

import com.bravavex.docking.DockablePanel;
import com.bravavex.docking.FormPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class BaseAction extends AbstractAction implements ContextAware {
    protected DockablePanel context;

    @Override
    public void setContext(DockablePanel context) {
        this.context = context;
    }

    protected FormPanel getActions() {
        return context == null ? null : context.getContainer();
    }

    protected JComponent getComponent() {
        return context == null ? null : context.getView();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    public static boolean flag;
}
