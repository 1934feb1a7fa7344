/*
 * Base class for actions bound to a DockPanel. setContext stores the panel, and the helper methods
 * give subclasses its host or body. The static mode is shared with ActionList, ActionRegistry and
 * the command actions. At zero, the helpers return null when no context is set.
 */
package com.bravavex.h.actions;

import com.bravavex.docking.DockPanel;
import com.bravavex.docking.SignerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class ContextAction
    extends AbstractAction
    implements ContextAware
{
    /**
     * Null until setContext runs, for example from ActionRegistry.createAction.
     */
    protected DockPanel context;
    // normally zero; other values alter the control flow of the action classes
    public static int mode = 0;

    public void setContext(DockPanel dockPanel)
    {
        context = dockPanel;
    }

    /**
     * Does nothing here; subclasses override it.
     */
    public void actionPerformed(ActionEvent e)
    {
    }

    protected SignerPanel resolveModel()
    {
		if(mode == 0)
		{
		    if(context == null)
		        return null;
		    else
		        return context.getHost();
		} 
		else 
		{
		    return context.getHost();
		}
     }

    /**
     * With a non-zero mode, returns the panel itself rather than its body.
     */
    protected JComponent getComponent()
    {
        if(mode == 0) 
        {
            if(context == null)
                return null;
            else
                return context.getBody();
        } 
        else 
        {
            return context;
        }
    }
}
