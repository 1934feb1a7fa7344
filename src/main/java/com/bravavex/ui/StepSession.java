package com.bravavex.ui;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * The step host session of a part-002 wizard, the {@link PanelHost} a {@link ToolBar} shows: back
 * ({@link ResetAction}), next ({@link ApplyAction}) and process ({@link ProcessAction}, shown while the
 * model is enabled). Part 002 has no other step action, so the other buttons have none; there is no
 * selection. Process runs the current page as next does.
 */
public class StepSession extends PanelHost
{
    private final Action back;
    private final Action next;
    private final Action process;

    public StepSession(ItemModel model)
    {
        super(model);
        // The actions are built after super(model), so each can already reach the model through
        // this host.
        back = new ResetAction(this);
        next = new ApplyAction(this);
        process = new ProcessAction(this);
    }

    public Action getFirstAction()
    {
        return back;
    }

    public Action getSecondAction()
    {
        return next;
    }

    public Action getThirdAction()
    {
        return process;
    }

    /**
     * The fourth to seventh buttons get no action.
     */
    public Action getFourthAction()
    {
        return null;
    }

    public Action getFifthAction()
    {
        return null;
    }

    public Action getSixthAction()
    {
        return null;
    }

    public Action getSeventhAction()
    {
        return null;
    }

    public Object getSelection()
    {
        // Always null, so the seventh button stays hidden.
        return null;
    }

    public void process()
    {
        // Goes through actionPerformed rather than a direct call, so process and next share one
        // path, including failure handling.
        next.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
    }
}
