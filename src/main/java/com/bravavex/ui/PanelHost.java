package com.bravavex.ui;

import javax.swing.Action;

/**
 * Part 002's step host session: the {@link ItemModel} it drives and the seven actions a
 * {@link ToolBar} shows, left to right. Subclasses supply the actions, the selection the seventh
 * button stands for and what "process" does.
 */
public abstract class PanelHost extends ChangeNotifier
{
    /**
     * Fixed for the life of the host; actions reach the model only through getModel.
     */
    private final ItemModel model;

    protected PanelHost(ItemModel model)
    {
        this.model = model;
    }

    public ItemModel getModel()
    {
        return model;
    }

    /**
     * Any of these may return null; StepSession has no action for buttons four to seven.
     */
    public abstract Action getFirstAction();

    public abstract Action getSecondAction();

    public abstract Action getThirdAction();

    public abstract Action getFourthAction();

    public abstract Action getFifthAction();

    public abstract Action getSixthAction();

    public abstract Action getSeventhAction();

    /** The selection the seventh button acts on; the button is hidden while this is null. */
    public abstract Object getSelection();

    public abstract void process();
}
